/*
 * Base screen for showing articles: it sets up the channel toolbar, runs a sticky bottom banner ad
 * and a sticky shop button, opens comments, and keeps per-article view state across recreation.
 * Subclasses supply the content view, the current article and its actions handler. onCreate builds
 * the recycled view pools and the presenter, and onPostCreate then configures the toolbar, hides
 * the ad and shop containers and calls the presenter's create. refreshBannerAd creates the ad view
 * once and reloads it for each article, showing it only if the loaded article is still current.
 * bannerOffset, bannerHeight and gestureOffset together fix where the banner sits for show, hide
 * and setBannerOffset.
 */
package com.lanrezo.online.presentation.article

import android.animation.Animator
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.constants.ArticleConstants
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsView
import com.lanrezo.online.presentation.ads.rewarded.LimitAdsViewModel
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentHolder
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.interfaces.ArticleActionsHandler
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.article.viewmodel.VideoPlaybackViewModel
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity
import com.lanrezo.online.presentation.drawables.ColorTransitionDrawable
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.interfaces.CommentsClickHandler
import com.lanrezo.online.presentation.share.GoogleAppIndexer
import com.lanrezo.online.presentation.utils.DisplayUtils
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.views.MolChannelToolbarView
import com.lanrezo.online.repository.api.pojo.article.ProductShop
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.JvmStatic
import kotlin.math.min
import timber.log.Timber
import java.util.ArrayList

abstract class AbstractArticleActivity : BaseActivity(),
    ArticleDetailRichView.RecyclerPoolProvider, ContentHolder, ContentListener, ArticleViewContract,
    CommentsClickHandler, CloseControlCallback {

    /**
     * Defaults to "home" until setChannelCode replaces it; it selects the ads config and ad unit
     * id and is passed to the comments screen.
     */
    protected var articleChannelCode: String = "home"

    /**
     * Replaced with a new drawable on every configActionBar call.
     */
    protected var toolbarColor: ColorTransitionDrawable? = null

    protected val settingsStore: SettingsStore by lazy { DependencyResolverImpl.getInstance().settingStore }
    protected lateinit var activityPresenter: ArticleActivityPresenter
    /**
     * When null or empty, onPostCreate falls back to articleChannelCode for the toolbar settings.
     */
    protected var headerChannelCode: String? = null
    protected var appIndexer: GoogleAppIndexer? = null
    /**
     * Set from the request code in onActivityResult; the no-argument getSelectionSource returns it
     * once and then clears it.
     */
    protected var articleSource: ReferringSource? = null
    protected var clickThroughItemId: String? = null
    /**
     * Set by each refreshBannerAd call that reaches the ad stage, to either the leaderboard or the
     * sticky banner position id.
     */
    var posArticleBanner: String? = null
    /**
     * Looked up in onPostCreate, so it stays null if the layout has no ad_container; every use is
     * null-safe.
     */
    protected var mAdContainer: ViewGroup? = null
    private var mShopContainer: ViewGroup? = null
    /**
     * Created lazily by the first refreshBannerAd and reused after that; only destroyStickyAdView
     * clears it.
     */
    private var mAdView: MolAdView? = null
    /**
     * Read in onCreate; bannerOffsetToPixels uses it with gestureOffset to place the banner.
     */
    private var bannerHeight: Int = 0
    private var bannerWidth: Int = 0
    /**
     * onContentChanged forwards events only while this is non-null.
     */
    private var contentListener: ContentListener? = null
    /**
     * Separate pools per orientation; recycledViewPool picks one from the current display
     * rotation.
     */
    private var portraitRecyclerViewPool: RecyclerView.RecycledViewPool? = null
    private var landscapeRecyclerViewPool: RecyclerView.RecycledViewPool? = null
    /**
     * Read and cleared by startCommentsIfPending.
     */
    protected var pendingStartComments: Boolean = false

    /**
     * Cleared in onDestroy before super.
     */
    protected val disposable = CompositeDisposable()

    /**
     * Holds one Bundle per article, keyed by the article id as a string; it is saved whole under
     * STATE_ARTICLE_VIEWS.
     */
    private var articlesState: Bundle? = Bundle()

    /**
     * Saved and restored across recreation; getLong on restore returns 0 if the key is missing.
     */
    protected var commentsArticleId: Long = Long.MIN_VALUE

    /**
     * 1 means fully shown (translation 0) and 0 means fully hidden (translation equal to banner
     * height plus gesture inset).
     */
    private var bannerOffset = 1f

    /**
     * Created once per activity instance and sent as the "correlator" tag on every banner request
     * it makes.
     */
    val adsCorrelator = MolAdView.createCorrelator()

    @MOLThemeUtils.ThemeStyle
    override fun getThemeStyle(): Int = 0

    /**
     * Receives the bottom padding changes when the banner finishes showing or starts hiding.
     */
    protected abstract val contentContainer: ArticleDetailRichView?

    protected abstract fun inflateContentView(): View?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view must be set before any findViewById calls here or in onPostCreate.
        setContentView(inflateContentView())
        bannerHeight = resources.getDimensionPixelSize(R.dimen.banner_height)
        bannerWidth = resources.getDimensionPixelSize(R.dimen.banner_width)
        configRecyclerViewPools()

        appIndexer = GoogleAppIndexer(this)
        // The same id is handed to the presenter.
        clickThroughItemId = intent.getStringExtra(KEY_CLICK_THROUGH_ITEM_ID)

        // Only built here; create() is called in onPostCreate, after the toolbar and containers
        // are ready.
        activityPresenter = ArticleActivityPresenter.newInstance(
            DependencyResolverImpl.getInstance(),
            ScreenRouterImpl.newInstance(this),
            clickThroughItemId,
        )
    }

    private fun configRecyclerViewPools() {
        // Creates both pools together, once; later calls leave the existing pools alone.
        if (landscapeRecyclerViewPool == null && portraitRecyclerViewPool == null) {
            landscapeRecyclerViewPool = RecyclerView.RecycledViewPool()
            portraitRecyclerViewPool = RecyclerView.RecycledViewPool()
            // Keeps at most three recycled IMAGE holders in each pool.
            landscapeRecyclerViewPool?.setMaxRecycledViews(ArticleConstants.ViewType.IMAGE.ordinal, 3)
            portraitRecyclerViewPool?.setMaxRecycledViews(ArticleConstants.ViewType.IMAGE.ordinal, 3)
        }
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // TextUtils.isEmpty treats both null and "" as missing, so the article channel is used
        // instead.
        val downloadableChannelCode =
            if (TextUtils.isEmpty(headerChannelCode)) articleChannelCode else headerChannelCode
        configActionBar(settingsStore.getChannelSettings(downloadableChannelCode))
        // Both containers start hidden; showAdBanner and setupStickyProductButton reveal them.
        mAdContainer = findViewById<ViewGroup>(R.id.ad_container)?.apply {
            visibility = View.GONE
        }
        mShopContainer = findViewById<ViewGroup>(R.id.shop_container)?.apply {
            visibility = View.GONE
        }

        activityPresenter.create()
    }

    protected fun configActionBar(settings: ChannelSettings?) {
        // White is used when no settings are given.
        @ColorInt val channelColor = settings?.channelColour ?: Color.WHITE
        toolbarColor = ColorTransitionDrawable(channelColor)
        findViewById<MolChannelToolbarView>(R.id.toolbar).run {
            setSupportActionBar(this)
            title = ""
            setChannelSettings(settings)
            // By default the close control finishes this activity.
            setCloseControlAction(this@AbstractArticleActivity.getCloseControlAction())
            setHomeButtonEnabled(true)
            setScrollToTopListener(this@AbstractArticleActivity.scrollToTopListener)
        }
    }

    /**
     * Null by default, so no scroll-to-top action is installed unless a subclass overrides it.
     */
    open val scrollToTopListener: Function0<Unit>?
        get() = null

    override fun onCommentClick(
        channelCode: String,
        articleChannelCode: String?,
        articleId: Long,
        articleUrl: String?,
        source: CommentClickSource,
    ) {
        // Does nothing when there is no current article; paywall, tags, authors and dates come
        // from that article, while the id and URL come from the arguments.
        val article = getCurrentArticle() ?: return
        startMolComments(
            channelCode = channelCode,
            article = article,
            articleId = articleId,
            articleUrl = articleUrl,
            source = ReferringSource(source.value)
        )
    }

    private fun startMolComments(
        channelCode: String,
        article: ArticleData,
        articleId: Long,
        articleUrl: String?,
        source: ReferringSource,
    ) {
        val dfp = article.dfp
        // Started with REQ_COMMENTS, so when the comments screen returns, onActivityResult records
        // "comments" as the referring source.
        startActivityForResult(
            ArticleCommentsComposeActivity.createIntent(
                context = this,
                channelCode = channelCode,
                articleChannelCode = this.articleChannelCode,
                articleId = articleId,
                articleUrl = articleUrl,
                commentStatusContent = currentArticleCommentStatusContent,
                isPaywalled = article.isPaywall,
                wasPaywalled = article.wasPaywalled,
                dfp = dfp,
                articleImageUrl = article.imageThumbnail?.url ?: "",
                articleTitle = article.headline,
                shareableData = article.createShareableData(),
                tags = article.tags,
                authors = article.authors as ArrayList<AuthorInfo>,
                publishDate = article.createdContent?.published,
                updatedDate = article.createdContent?.updated,
                sponsored = article.sponsored,
                selectionSource = source
            ),
            REQ_COMMENTS
        )
    }

    override fun onResume() {
        super.onResume()
        // Indexing runs only while resumed; onPause stops it before super.
        appIndexer?.start()
    }

    override fun onPause() {
        appIndexer?.stop()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Per-article view states and the comments article id survive recreation.
        outState.putBundle(STATE_ARTICLE_VIEWS, articlesState)
        outState.putLong(KEY_COMMENTS_ARTICLE_ID, commentsArticleId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Display options are reopened after recreation when the restored state has this flag set.
        if (savedInstanceState.getBoolean("DISPLAY_OPTIONS_ACTIVE", false)) {
            showDisplayOptions()
        }
        articlesState = savedInstanceState.getBundle(STATE_ARTICLE_VIEWS)
        commentsArticleId = savedInstanceState.getLong(KEY_COMMENTS_ARTICLE_ID)
        // Keeps articlesState non-null so saveArticleViewState does not silently skip writes.
        if (articlesState == null) {
            articlesState = Bundle()
        }
    }

    override fun onDestroy() {
        // Ends indexing and drops the indexer, destroys the sticky ad, and clears subscriptions
        // before the framework teardown.
        appIndexer?.viewEnd()
        appIndexer = null
        destroyStickyAdView()
        disposable.clear()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.activity_article_detail, menu)
        val actionsHandler = getArticleActionsHandler()
        // Each item is visible only if a handler exists and reports the action as available; a
        // null handler hides all three.
        menu.findItem(R.id.read_on_web).isVisible =
            actionsHandler?.isReadOnWebAvailable() ?: false
        menu.findItem(R.id.see_gallery).isVisible =
            actionsHandler?.isGalleryAvailable() ?: false
        menu.findItem(R.id.share_article).isVisible =
            actionsHandler?.isShareAvailable() ?: false
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs again after invalidateOptionsMenu, so the item disappears once limit-ads is no
        // longer available.
        if (!LimitAdsViewModel.isLimitAdsAvailable()) {
            menu.findItem(R.id.action_limit_ads)?.isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handler = getArticleActionsHandler()
        return when (item.itemId) {
            R.id.read_on_web -> {
                handler?.readOnWeb()
                true
            }
            R.id.see_gallery -> {
                handler?.showGallery()
                true
            }
            R.id.share_article -> {
                handler?.shareOn(2)
                true
            }
            R.id.action_display_options -> {
                showDisplayOptions()
                true
            }
            R.id.action_limit_ads -> {
                // Invalidating the menu when the flow ends makes onPrepareOptionsMenu run again.
                LimitAdsView.startLimitAdsFlow(this) {
                    invalidateOptionsMenu()
                }
                true
            }
            else -> {
                // Returning false leaves unhandled items, such as home, to the framework.
                false
            }
        }
    }

    override fun getCloseControlAction(): View.OnClickListener = View.OnClickListener { finish() }

    fun saveArticleViewState(articleId: Long, state: Bundle?) {
        // A null state is stored as null under that id, and restoreArticleViewState then returns
        // an empty Bundle for it.
        articlesState?.putBundle(articleId.toString(), state)
    }

    /**
     * Returns a new empty Bundle when nothing was saved for the id.
     */
    fun restoreArticleViewState(articleId: Long) = articlesState?.getBundle(articleId.toString())
        ?: Bundle()

    private fun destroyStickyAdView() {
        // After removing and destroying the view and nulling the field, the next refreshBannerAd
        // builds a fresh ad view.
        if (mAdView != null) {
            mAdContainer?.removeView(mAdView)
            mAdView?.destroy()
            mAdView = null
            mAdContainer?.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rescales the ad for the new orientation width without reloading it.
        applyAdScale(newConfig)
    }

    private fun applyAdScale(newConfig: Configuration) {
        val availableWidth = calculateAvailableAdWidth(newConfig)
        val scale = calculateAdScale(availableWidth)
        // Only the first child is scaled; that child is the wrapper added in onAdLoaded.
        mAdContainer?.getChildAt(0)?.let {
            it.scaleX = scale
            it.scaleY = scale
        }
    }

    open fun articleNotFound() {}

    fun refreshBannerAd(article: ArticleData?, refresh: Boolean): Unit {
        // Each refresh hides the shop button; setupStickyProductButton shows it again if needed.
        hideStickyProductButton()
        // Articles with suppressed adverts hide the banner and skip the ad request.
        if (article?.hasSuppressedAdverts() == true) {
            // Turn off banner ads.
            hideAdBanner()
            return
        }

        val dependencyResolver = DependencyResolverImpl.getInstance()
        val subscriptionState = dependencyResolver.iapStore.subscriptionState
        val hasAdFreeSubscription = dependencyResolver.premiumStore.hasActiveAdFreeSubscription()
        // Subscribed users or users with an active ad-free purchase never get a banner request.
        if (subscriptionState == SubscriptionState.Subscribed || hasAdFreeSubscription) {
            hideAdBanner()
            return
        }

        posArticleBanner = if (resources.getBoolean(R.bool.useLeaderBoardAds)) {
            Pos.LeaderBoardArticle.id
        } else {
            Pos.StickyBannerArticle.id
        }
        val adsSettings = dependencyResolver.adsSettings
        val adsConfig = adsSettings.getAdsConfig(
            articleChannelCode,
            Placement.Article,
            posArticleBanner ?: ""
        )
        // When the config is disabled nothing changes, and any banner already showing stays as it
        // is.
        if (adsConfig.enabled) {
            val isTablet = resources.getBoolean(R.bool.isTablet)
            val configuration: Configuration = resources.configuration
            val adContainerAvailableWidth = calculateAvailableAdWidth(configuration)
            // Sizes, unit id and layout params are fixed by the first call; later refreshes only
            // reload the same view.
            if (mAdView == null) {
                val adSizes = adsConfig.getAdSizesWithAdaptive(this, adContainerAvailableWidth)
                mAdView = MolAdView.createAdView(this).apply {
                    setAdUnitId(
                        dependencyResolver.getDFPAdUnitId(
                            articleChannelCode,
                            false,
                            posArticleBanner,
                            isTablet
                        )
                    )
                    setAdSizes(*adSizes)
                    // Caps the rendered ad height at 100 dp.
                    setMaxHeightDp(100)
                }
                Timber.d(
                    "AdContainer width: %s AdWidth: %s",
                    adContainerAvailableWidth,
                    adSizes[0]
                )
                // Clears the container so only the ad wrapper added on load can live there.
                mAdContainer?.removeAllViews()
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                val margin = resources.getDimensionPixelSize(R.dimen.article_banner_ad_spacing)
                layoutParams.bottomMargin = margin
                layoutParams.topMargin = margin
                mAdView?.layoutParams = layoutParams
            }
            mAdView?.run {
                val adScale = calculateAdScale(adContainerAvailableWidth)
                // A new wrapper is built on each refresh but added only if the ad view has no
                // parent yet.
                val adWrap = FrameLayout(this@AbstractArticleActivity)
                // On tablets the wrapper is leaderboard-wide and scaled down to fit the available
                // width.
                if (isTablet) {
                    adWrap.layoutParams = FrameLayout.LayoutParams(
                        resources.getDimensionPixelSize(R.dimen.leaderboard_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL
                    )
                    adWrap.scaleX = adScale
                    adWrap.scaleY = adScale
                }
                // The listener is replaced on each refresh, so callbacks compare against this
                // call's article.
                setListener(
                    object : MolAdView.Listener() {
                        override fun onAdLoaded(maxHeightDp: Int) {
                            super.onAdLoaded(maxHeightDp)
                            // If the user moved to another article before the load finished, the
                            // banner is hidden and the ad view destroyed.
                            if (article?.articleId == getCurrentArticle()?.articleId) {
                                Timber.d("Article Ad loaded %s", posArticleBanner)
                                // The parent check keeps the ad view from being added a second
                                // time when it is already in a wrapper.
                                if (parent == null) {
                                    adWrap.addView(this@run)
                                    mAdContainer?.addView(adWrap)
                                }
                                showAdBanner()
                            } else {
                                Timber.d(
                                    "Article Ad loaded, but doesn't match the focused article %s",
                                    posArticleBanner
                                )
                                hideAdBanner(true)
                            }
                        }

                        override fun onAdClosed() {
                            super.onAdClosed()
                            Timber.d("Article Ad closed %s", posArticleBanner)
                            hideAdBanner()
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            Timber.d(
                                "Article %s  Ad failed to load:  %s",
                                posArticleBanner,
                                errorCode
                            )
                            // On failure the container is hidden at once without animation, and
                            // mAdView is kept for the next refresh.
                            mAdContainer?.visibility = View.GONE
                        }
                    })
            }
            // Direct ads are disabled for sponsored articles, and "sticky_refresh" tells the
            // request whether this is a refresh.
            mAdView?.loadAd(
                MolAdRequest.Builder()
                    .setAdConfig(adsConfig).setPos(posArticleBanner)
                    .setArticleTags(article)
                    .setDisableDirectAds(article?.sponsored ?: false)
                    .setTag(
                        "channelCode", articleChannelCode
                    )
                    .setTag("sticky_refresh", if (refresh) "yes" else "no")
                    .setTag("correlator", adsCorrelator)
                    .build()
            )
        }
    }

    private fun calculateAdScale(availableWidth: Int): Float {
        // Without a tablet layout the ad is never scaled.
        if (!isTablet) return 1f
        // The available width is given in dp and converted to px. For example, 300 dp at density 2
        // is 600 px; against a 728 px leaderboard that gives a scale of about 0.82. Any width
        // wider than the leaderboard clamps to 1.
        return min(
            1F,
            (ViewUtils.getPxFromDp(this, availableWidth).toFloat()) / (resources.getDimensionPixelSize(R.dimen.leaderboard_width).toFloat())
        )
    }

    private fun calculateAvailableAdWidth(configuration: Configuration): Int {
        // Returns dp. On a landscape tablet the channel pane width, stored in px, is converted to
        // dp and subtracted: a 1280 dp display with a 640 px pane at density 2 leaves 1280 − 320 =
        // 960 dp.
        return if (isTablet) {
            val channelWidth =
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    resources.getDimensionPixelSize(R.dimen.channel_width)
                } else {
                    0
                }
            DisplayUtils.getDisplayWidthDp(this) - (channelWidth / resources.displayMetrics.density).toInt()
        } else {
            DisplayUtils.getDisplayWidthDp(this)
        }
    }

    /**
     * The last bottom inset that was found; it is kept when the insets cannot be read.
     */
    private var gestureOffset = 0

    /**
     * Lets the ad container know where it should be positioned.
     */
    fun setBannerOffset(offset: Float) {
        // Stores the offset so a later showAdBanner animates to the same position.
        bannerOffset = offset
        mAdContainer?.translationY = bannerOffsetToPixels(offset)
    }

    internal fun showAdBanner() {
        // On first show the container starts from the fully hidden position, so it slides up into
        // place.
        if (mAdContainer?.visibility == View.GONE) {
            mAdContainer?.translationY = bannerOffsetToPixels(0F)
            mAdContainer?.visibility = View.VISIBLE
        }

        // Refreshes the inset and padding before the target translation is computed, because that
        // translation depends on gestureOffset.
        setContainerWindowOffset(mAdContainer)

        mAdContainer?.animate()
            ?.translationY(bannerOffsetToPixels(bannerOffset))
            ?.setListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // When the slide ends, the content gets bottom padding equal to the full
                    // banner height plus inset, so the banner does not cover the article's end.
                    contentContainer?.setArticleBottomPadding(bannerOffsetToPixels(0F).toInt())
                }
            })
            ?.start()
    }

    private fun setContainerWindowOffset(container: View?) {
        // rootWindowInsets is null before the view is attached, and the old gestureOffset is kept
        // in that case.
        gestureOffset = container?.rootWindowInsets?.let {
            val insets = WindowInsetsCompat.toWindowInsetsCompat(it)
            val systemGesture = insets.mandatorySystemGestureInsets.bottom
            val stableWindowInset = insets.stableInsetBottom

            // If the gesture inset is smaller than the stable inset the offset is 0; otherwise it
            // is the stable inset. For example, gesture 0 with stable 48 gives 0, and gesture 48
            // with stable 48 gives 48.
            if (systemGesture < stableWindowInset) 0 else stableWindowInset
        } ?: gestureOffset

        // Horizontal padding is zeroed, and the bottom padding is the inset plus one pixel.
        container?.setPadding(0, container.paddingTop, 0, gestureOffset + 1)
    }

    private fun bannerOffsetToPixels(offset: Float): Float {
        // With bannerHeight 150 and gestureOffset 48: offset 1 gives 0, offset 0.5 gives 99, and
        // offset 0 gives 198 (fully pushed below).
        return (1F - offset) * (bannerHeight + gestureOffset)
    }

    fun hideAdBanner(destroy: Boolean = false, animationEnabled: Boolean = true) {
        // Does nothing when no ad view exists, so a container left visible by other paths is not
        // touched here.
        if (mAdView != null) {
            // Slides the banner fully down in 250 ms, or in 1 ms when animation is off.
            mAdContainer?.animate()?.translationY(bannerOffsetToPixels(0F))
                ?.setDuration((if (animationEnabled) 250 else 1).toLong())
                ?.setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        // The content padding is removed when the slide starts, not when it ends.
                        contentContainer?.setArticleBottomPadding(0)
                        Timber.d(" Ad hiding %s", posArticleBanner)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        Timber.d(" Ad hidden %s", posArticleBanner)
                        mAdContainer?.visibility = View.GONE
                        // Destroying only after the slide ends keeps the view in place while it
                        // animates out.
                        if (destroy) {
                            destroyStickyAdView()
                        }
                    }
                })?.start()
        }
    }

    /**
     * Also true before the first banner has been created.
     */
    fun isStickyAdViewDestroyed() = mAdView == null

    override val recycledViewPool: RecyclerView.RecycledViewPool?
        get() {
            // From API 30 the activity's own display is used; before that, the deprecated default
            // display is used.
            val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.display
            } else {
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay
            }
            // Rotations of 90 and 270 use the landscape pool; any other rotation, or a null
            // display, uses the portrait pool.
            return when (display?.rotation) {
                Surface.ROTATION_90, Surface.ROTATION_270 ->
                    landscapeRecyclerViewPool
                else -> portraitRecyclerViewPool
            }
        }

    abstract fun shouldLoadAdsImmediately(): Boolean

    fun getGoogleAppIndexer(): GoogleAppIndexer? {
        return appIndexer
    }

    abstract fun getCurrentArticle(): ArticleData?
    abstract val currentArticleCommentStatusContent: CommentStatusContent?
    abstract fun getArticleActionsHandler(): ArticleActionsHandler?
    abstract val currentArticleFullUrl: String?

    fun setChannelCode(channelCode: String) {
        // The toolbar is rebuilt with the new channel's colour; ads use the new code only from the
        // next refreshBannerAd.
        val channelSettings = settingsStore.getChannelSettings(channelCode)
        this.articleChannelCode = channelCode
        configActionBar(channelSettings)
    }

    override fun onContentChanged(index: Int, content: Any, action: ReferringSource) {
        var newContent = content
        // The article-view counter is incremented only while a listener is attached; when the
        // increment returns true, the article is wrapped as expired before forwarding.
        if (contentListener != null) {
            if (content is ArticleData) {
                val dependencyResolver = DependencyResolverImpl.getInstance()
                val iapStore = dependencyResolver.iapStore
                if (iapStore.incrementArticleViewed(content.articleId)) {
                    newContent =
                        ArticleDataTracker.ExpiredArticleData(
                            content
                        )
                }
            }
            contentListener?.onContentChanged(index, newContent, action)
        }
        // Video playback is stopped on every content change, whether or not a listener is set.
        ViewModelProvider(this)[VideoPlaybackViewModel::class.java].stop()
    }

    override fun setContentListener(listener: ContentListener?) {
        contentListener = listener
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unknown request codes still produce a non-null source with an empty value.
        val source = when (requestCode) {
            REQ_RELATED_ARTICLE -> "related_article"
            REQ_GALLERY -> "image"
            REQ_COMMENTS -> "comments"
            REQ_SETTINGS -> "settings"
            else -> ""
        }
        articleSource = ReferringSource(source)
    }

    override fun getSelectionSource(): ReferringSource? {
        // One-shot: returns null when nothing is pending, otherwise returns the source and clears
        // it.
        return (articleSource ?: return null).also {
            articleSource = null
        }
    }

    fun setupStickyProductButton(productShop: ProductShop?, openUrl: (url: String) -> Unit) {
        // A null product hides the button and leaves the ad banner as it is.
        if (productShop == null) {
            hideStickyProductButton()
            return
        }

        // HIDE ad banner if visible
        hideAdBanner()
        setContainerWindowOffset(mShopContainer)
        val btnBuy = findViewById<Button>(R.id.btn_sticky_buy)
        btnBuy.text = productShop.title

        // productShop.color is used as a channel code to look up the tint.
        val channelSettings =
            DependencyResolverImpl.getInstance().settingStore.getChannelSettings(productShop.color)
        // Mutating first keeps the colour filter from spreading to other views that share this
        // drawable's state.
        val background = btnBuy.background?.mutate()
        background?.setColorFilter(
            channelSettings.channelColour,
            PorterDuff.Mode.SRC_ATOP
        )
        btnBuy.background = background
        btnBuy.setOnClickListener {
            // The click is tracked before the URL handler runs.
            TrackEvent.create("trackShopButtonClick").build().fire(applicationContext)
            openUrl.invoke(productShop.url)
        }
        // If the container is already visible the method returns early; only the text, tint and
        // click handler are refreshed.
        if (mShopContainer != null && mShopContainer?.visibility == View.VISIBLE) return

        mShopContainer?.visibility = View.VISIBLE
    }

    fun hideStickyProductButton() {
        mShopContainer?.visibility = View.GONE
    }

    /**
     * The default treats every rich view as current; multi-article subclasses can narrow this.
     */
    open fun isCurrentItem(articleDetailRichView: BaseRichView): Boolean {
        // Return true if this is single article activity or if the richView points to currently
        // visible article.
        return true
    }

    /**
     * Unlike the no-argument overload, this leaves articleSource set.
     */
    fun getSelectionSource(articleDetailRichView: ArticleDetailRichView): ReferringSource? {
        if (!isCurrentItem(articleDetailRichView)) return null
        return articleSource
    }

    fun startCommentsIfPending(channelCode: String, article: ArticleData) {
        // The flag is cleared before launching, so repeated calls open comments only once; the
        // source is reported as Deeplink.
        if (pendingStartComments) {
            pendingStartComments = false
            onCommentClick(
                channelCode = channelCode,
                articleChannelCode = article.channel,
                articleId = article.articleId,
                articleUrl = article.articleUrl,
                CommentClickSource.Deeplink
            )
        }
    }

    companion object {
        const val KEY_COMMENTS_ARTICLE_ID =
            "com.lanrezo.online.accounts.extra.KEY_COMMENTS_ARTICLE_ID"
        const val KEY_START_COMMENTS = "com.lanrezo.online.accounts.extra.KEY_START_COMMENTS"
        const val KEY_RELATED_ARTICLE = "com.lanrezo.online.accounts.extra.KEY_RELATED_ARTICLE"
        const val KEY_ARTICLE_POSITION = "com.lanrezo.online.accounts.extra.KEY_ARTICLE_POSITION"
        const val KEY_HEADER_CHANNEL = "com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL"
        const val KEY_SIDE_CHANNEL = "com.lanrezo.online.accounts.extra.KEY_SIDE_CHANNEL"
        const val KEY_CLICK_THROUGH_ITEM_ID =
            "com.lanrezo.online.accounts.extra.KEY_CLICK_THROUGH_ITEM_ID"
        /**
         * onActivityResult maps these request codes to referring source names; REQ_COMMENTS is
         * used when opening comments here.
         */
        const val REQ_RELATED_ARTICLE = 100
        const val REQ_GALLERY = 101
        const val REQ_COMMENTS = 102
        const val REQ_SETTINGS = 103
        private const val STATE_ARTICLE_VIEWS =
            "com.lanrezo.online.accountsSTATE_ARTICLE_VIEWS"

        @JvmStatic
        fun addCommentDetailProps(intent: Intent, commentDetail: Bundle?) {
            // Stores the bundle under "arg_comment_detail"; a null bundle is stored as a null
            // extra.
            intent.putExtra("arg_comment_detail", commentDetail)
        }
    }
}
