/*
 * Places inline article ads into the views the article adapter asks for, one per ad position. init
 * builds a single InlineAdPrefetchDelegateImpl from two lambdas, one that creates a MolAdView for
 * a position and one that loads it, and then registers an ArticleAdHolder for each ad view holder.
 * getArticleMidAdView later builds each holder's root and container, binds the prefetched ad view
 * and attaches a listener, which adds the view to the container and shows the root once an ad
 * arrives. loadAds and stopLoadingAds drive the prefetcher, and onDetachedFromWindow releases
 * every holder.
 */
package com.lanrezo.online.presentation.article.ads

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lanrezo.online.R
import com.lanrezo.online.constants.ArticleConstants
import com.lanrezo.online.constants.ArticleConstants.ViewType.EXPANDABLE_AD
import com.lanrezo.online.constants.ArticleConstants.ViewType.MID_ARTICLE_ADVIEW
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdsSettingsStore
import com.lanrezo.online.domain.ads.InlineAdPrefetchDelegateImpl
import com.lanrezo.online.domain.ads.MolAdSize
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.views.ArticleItemExpandableContainer
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.interfaces.ViewLifecycleCallbacks
import com.lanrezo.online.presentation.utils.ViewUtils
import com.google.android.gms.ads.AdSize

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import kotlin.math.min
import kotlin.math.roundToInt

import timber.log.Timber

class ArticleAdsDelegate(
    private val context: Context,
    val channelCode: String,
    private val adsCorrelator: String
) : ViewLifecycleCallbacks {



    /**
     * Set through setArticle; the load lambda reads it at request time for tags and for the
     * sponsored flag.
     */
    private var articleData: ArticleData? = null
    private val dependencyResolver = DependencyResolverImpl.getInstance()

    private val adsSettings: AdsSettingsStore = dependencyResolver.adsSettings

    /**
     * Keyed by the formatted position string, so each position has at most one holder; insertion
     * order follows the adapter's holder order.
     */
    private val adHolders = LinkedHashMap<String, ArticleAdHolder>()
    private var loadingSubscription: Disposable = Disposables.empty()
    /**
     * Created once by the first init call and reused by later calls, so the ad count and loading
     * strategy given the first time stay in force.
     */
    private var inlineAdPrefetchDelegate: InlineAdPrefetchDelegateImpl? = null
    /**
     * Builds a new instance on each read, so holders never share one LayoutParams object.
     */
    private val mpuLayoutParams: LinearLayout.LayoutParams
        get() {
            val resources = context.resources
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(
                resources.getDimension(R.dimen.mpu_left_margin).toInt(), 0, resources.getDimension(R.dimen.mpu_right_margin).toInt(),
                0
            )
            layoutParams.gravity = Gravity.CENTER
            return layoutParams
        }

    /**
     * Like mpuLayoutParams, this builds a fresh object on each read, but it has no side margins.
     */
    private val billboardLayoutParams: LinearLayout.LayoutParams
        get() {
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            return layoutParams
        }
    /**
     * Width in pixels; the create lambda reads it when it builds a view and converts it to dp for
     * adaptive inline sizes, so it has to be set before loading begins.
     */
    var articleWidth = 0
    override fun onAttachedToWindow() {
    }

    /**
     * Detaches every ad view from its container before clearing the map, so no container keeps a
     * reference to a view that is being destroyed.
     */
    override fun onDetachedFromWindow() {
        for (adHolder in adHolders.values) {
            cleanUp(adHolder)
        }
        inlineAdPrefetchDelegate?.destroy()

        adHolders.clear()
        loadingSubscription.dispose()
    }

    override fun onFinishInflate() {}

    fun setArticle(article: ArticleData) {
        this.articleData = article
    }


    /**
     * Must run before getArticleMidAdView, because bindAdView and addListener go through the
     * prefetch delegate this method creates.
     */
    fun init(viewHolders: List<ArticleDetailAdapter.ViewHolder>) {

        // The strategy is read from the config for position 1 only and applies to every position.
        val loadingStrategy = adsSettings.getAdsConfig(channelCode, Placement.Article, formatPos(1)).loadingStrategy

        if (inlineAdPrefetchDelegate == null) {
            inlineAdPrefetchDelegate = InlineAdPrefetchDelegateImpl(
                context.getActivity(),
                { pos->
                    val adsConfig = adsSettings.getAdsConfig(channelCode, Placement.Article, pos)
                    // On a tablet useLeaderboard can be true, and then only LEADERBOARD is
                    // requested. Otherwise expandable slots get a single MEDIUM_RECTANGLE, and
                    // other slots get the configured adaptive sizes with LEADERBOARD removed.
                    val isTablet = context.resources.getBoolean(R.bool.isTablet)
                    MolAdView.createAdView(context.getActivity())
                        .setAdUnitId(dependencyResolver.getDFPAdUnitId(channelCode, false, pos, isTablet))
                        .setAdSizes(
                            *when {
                                useLeaderboard(pos) ->
                                    arrayOf(AdSize.LEADERBOARD)
                                adsConfig.expandable ->
                                    arrayOf(AdSize.MEDIUM_RECTANGLE)
                                adsConfig.adSizes.isNotEmpty() ->
                                    adsConfig.getAdSizesWithAdaptiveInline(context, ViewUtils.getDpFromPx(context, articleWidth).roundToInt())
                                        .filter { it != AdSize.LEADERBOARD }
                                        .toTypedArray()
                                else ->
                                    arrayOf(AdSize.MEDIUM_RECTANGLE)
                            }
                        )
                }, { adView, pos ->
                    adView.loadAd(
                        MolAdRequest.Builder()
                            .setPos(pos)
                            .setArticleTags(articleData)
                            .setDisableDirectAds(articleData?.sponsored ?: false)
                            .setAdConfig(adsSettings.getAdsConfig(channelCode, Placement.Article, pos))
                            .setTag("correlator", adsCorrelator)
                            .build()
                    )
                }, Pos.InlineArticleAd.id, viewHolders.count { holder -> holder.viewType == MID_ARTICLE_ADVIEW || holder.viewType == EXPANDABLE_AD },
                loadingStrategy
            )
        }
        // The trailing arguments are the base position id and the number of holders of either ad
        // view type. That count is the number of ad slots the prefetcher handles.
        prepareAds(viewHolders)
    }

    private fun prepareAds(viewHolders: List<ArticleDetailAdapter.ViewHolder>) {
        // Runs only while the map is empty, so repeated init calls do not register holders twice.
        // After onDetachedFromWindow clears the map, the next init registers them again.
        if (adHolders.isEmpty()) {
            for (viewHolder in viewHolders) {
                if (viewHolder.viewType == MID_ARTICLE_ADVIEW) {
                    // For both ad view types the holder's data must be an Int position number, or
                    // the cast throws. For example, data 2 becomes formatPos(2).
                    setupAdHolder(formatPos(viewHolder.data as Int), viewHolder.viewType)
                } else if (viewHolder.viewType == EXPANDABLE_AD) {
                    setupAdHolder(formatPos(viewHolder.data as Int), viewHolder.viewType)
                }
            }
        }
    }

    /**
     * Takes the ad view out of its container and drops all three view references. A holder whose
     * view is still null is left as it is.
     */
    private fun cleanUp(adsHolder: ArticleAdHolder?) {
        if (adsHolder != null && adsHolder.view != null) {
            if (adsHolder.container != null) {
                adsHolder.container!!.removeView(adsHolder.view)
            }
            adsHolder.view = null
            adsHolder.container = null
            adsHolder.root = null
        }
    }

    /**
     * The listener captures the holder, so it works on whatever root and container the holder has
     * when the callback fires.
     */
    private fun getAdListener(adsHolder: ArticleAdHolder): MolAdView.Listener {
        return object : MolAdView.Listener() {
            override fun onAdLoaded(loadedAdHeight: Int) {
                super.onAdLoaded(loadedAdHeight)
                Timber.d("%s Ad Loaded %s", adsHolder.pos, loadedAdHeight)
                // Clears the container first, so that adding the view again after a reload does
                // not fail because the view already has a parent.
                adsHolder.container?.removeAllViews()
                if (adsHolder.fitWidth) {
                    // A positive height applies the placement width and scale set in
                    // getArticleMidAdView. Zero or less resets the width to MATCH_PARENT (-1) and
                    // the scale to 1.
                    if (loadedAdHeight > 0) {
                        adsHolder.container?.let {
                            it.layoutParams.width = adsHolder.placementWidth
                            it.scaleX = adsHolder.scale
                            it.scaleY = adsHolder.scale
                        }

                    } else {
                        adsHolder.container?.let {
                            it.layoutParams.width = -1
                            it.scaleX = 1.0f
                            it.scaleY = 1.0f
                        }
                    }
                }
                adsHolder.container?.addView(adsHolder.view, adsHolder.adViewLayoutParams)
                adsHolder.root?.visibility = View.VISIBLE
            }

            /**
             * Hides the whole root, so a failed slot takes up no space in the article.
             */
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                Timber.d("Failed Mid Article Ad: (%s) - %s", errorCode, adsHolder.pos)
                adsHolder.root?.visibility = View.GONE
                adsHolder.container?.removeAllViews()
            }
        }
    }


    /**
     * Returns null when the position's config is disabled. A new holder is only created when MPU
     * or leaderboard applies. On a tablet whose config lacks the Leaderboard size, no holder is
     * created and null comes back.
     */
    private fun setupAdHolder(position: String, viewType: ArticleConstants.ViewType): ArticleAdHolder? {
        if (!adsSettings.getAdsConfig(channelCode, Placement.Article, position).enabled)
            return null
        var adHolder: ArticleAdHolder? = adHolders[position]

        if ((useMPU(position) || useLeaderboard(position))) {
            if (adHolder == null) {
                Timber.d("creating MPU: %s", position)
                adHolder = ArticleAdHolder(position, viewType)
                adHolders[position] = adHolder
            }
        }
        return adHolder
    }

    /**
     * View setup and listener registration happen only while the holder has no view, so later
     * calls for the same position return the existing holder unchanged.
     */
    private fun setupAdView(position: String, viewType: ArticleConstants.ViewType): ArticleAdHolder? {
        val adHolder: ArticleAdHolder = setupAdHolder(position, viewType) ?: return null

        if (adHolder.view == null) {
            if (useMPU(position)) {
                if(viewType==EXPANDABLE_AD)
                    setupExpandableMpuView(adHolder,position)
                else setupMpuView(adHolder, position)
            } else if (useLeaderboard(position)) {
                Timber.d("creating leader board: %s", position)
                // Pixel width of the leaderboard slot, used as the denominator of the fit-to-width
                // scale.
                adHolder.placementWidth = context.resources.getDimensionPixelSize(R.dimen.leaderboard_width)
                adHolder.root = LayoutInflater.from(context).inflate(R.layout.layout_article_leaderboard_adview, null) as ViewGroup
                adHolder.container = adHolder.root!!.findViewById(R.id.leaderboard_ad_container)
                adHolder.adViewLayoutParams = billboardLayoutParams
                // Only leaderboards set fitWidth, so only they are scaled in onAdLoaded.
                adHolder.fitWidth = true
                Timber.d("creating leader board: %s %s", position, adHolder.fitWidth)
                adHolder.view = inlineAdPrefetchDelegate?.bindAdView(position)
                adHolders[position] = adHolder
            }
            inlineAdPrefetchDelegate?.addListener(position, getAdListener(adHolder))
        }
        return adHolder
    }

    /**
     * The root is an ArticleItemExpandableContainer, and the ad goes into its adContainer rather
     * than into an inflated layout.
     */
    private fun setupExpandableMpuView(adHolder: ArticleAdHolder, position: String) {
        Timber.d("creating Expandable MPU: %s", position)
        val root = ArticleItemExpandableContainer(context)
        adHolder.root = root
        adHolder.container = root.adContainer
        adHolder.adViewLayoutParams = mpuLayoutParams
        adHolder.view = inlineAdPrefetchDelegate?.bindAdView(position)
        adHolders[position] = adHolder
    }

    private fun setupMpuView(adHolder: ArticleAdHolder, position: String) {
        Timber.d("creating MPU: %s", position)
        val root = LayoutInflater.from(context).inflate(R.layout.layout_article_mpu_adview, null) as ViewGroup
        adHolder.root = root
        adHolder.container = adHolder.root!!.findViewById(R.id.ad_container)
        adHolder.adViewLayoutParams = mpuLayoutParams
        adHolder.view = inlineAdPrefetchDelegate?.bindAdView(position)
        adHolders[position] = adHolder
    }

    /**
     * MPU and leaderboard are exclusive, because one needs a phone and the other a tablet.
     */
    private fun useMPU(pos: String): Boolean {
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        val adsSettings : AdsSettingsStore = dependencyResolver.adsSettings
        return !isTablet && adsSettings.getAdsConfig(channelCode,Placement.Article,pos).enabled
    }

    private fun useLeaderboard(pos: String): Boolean {
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        val adsSettings : AdsSettingsStore = dependencyResolver.adsSettings
        return isTablet && adsSettings.getAdsConfig(channelCode,Placement.Article,pos).let { adsConfig ->
            adsConfig.enabled && adsConfig.sizes.contains(MolAdSize.Leaderboard)
        }
    }

    /**
     * Returns null when the position yields no holder; otherwise it returns the root view the
     * caller places in the article.
     */
    fun getArticleMidAdView(positionInArticle: Int, width: Int, viewType: ArticleConstants.ViewType): ViewGroup? {
        val adHolder: ArticleAdHolder = setupAdView(formatPos(positionInArticle),viewType) ?: return null
        if (adHolder.fitWidth && width > 0) {
            // The scale never goes above 1. For example, a placementWidth of 728 and a width of
            // 600 give about 0.82, while a width of 900 gives 1.
            adHolder.scale = min(1f, width.toFloat() / adHolder.placementWidth)
        }
        // The first position is shown at once. Other roots are only made visible by the listener
        // once their ad has loaded.
        if (positionInArticle == 1) adHolder.root?.visibility = View.VISIBLE
        return adHolder.root
    }

    private fun formatPos(positionInArticle: Int): String {
        return Pos.InlineArticleAd.numbered(positionInArticle)
    }

    /**
     * Has no effect before init has created the prefetch delegate.
     */
    fun loadAds() {
        inlineAdPrefetchDelegate?.startLoading()
    }

    fun stopLoadingAds(){
        inlineAdPrefetchDelegate?.stopLoading()
    }

    /**
     * Holds one position's views and sizing state between setupAdView, getArticleMidAdView and the
     * ad listener.
     */
    inner class ArticleAdHolder(val pos: String, var viewType: ArticleConstants.ViewType) {
        var view: MolAdView? = null
        var root: ViewGroup? = null
        var container: ViewGroup? = null
        var adViewLayoutParams: ViewGroup.LayoutParams? = null
        /**
         * When true, onAdLoaded fixes the container to placementWidth and applies scale.
         */
        var fitWidth = false
        var scale = 1f
        var placementWidth = 0
        override fun toString(): String {
            return "ArticleAdHolder{" +
                    "pos='" + pos + '\''.toString() +
                    ", view=" + view +
                    ", root=" + root +
                    ", viewType='" + viewType + '\''.toString() +
                    ", container=" + container +
                    ", adViewLayoutParams=" + adViewLayoutParams +
                    ", fitWidth=" + fitWidth +
                    ", placementWidth=" + placementWidth +
                    '}'.toString()
        }
    }
}
