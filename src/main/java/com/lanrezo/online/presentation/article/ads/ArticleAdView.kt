/*
 * Hosts one ad slot inside an article and shows either the loaded ad or a no-fill placeholder.
 * bind sets the ad sizes and unit id from the page's channel and pos and puts the ad view into the
 * container; loadAd then requests an ad at most once until the loaded flag is reset. The
 * listener's callbacks drive showAd and showNoFill, which animate the ad view's height and
 * cross-fade it with the placeholder. Both share one heightAnimator, so a new transition cancels a
 * running one. The listener is removed on detach and restored on attach, which also resets loaded.
 */
package com.lanrezo.online.presentation.article.ads

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewArticlePageMpuBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener
import kotlin.math.max
import timber.log.Timber

class ArticleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseRichView(context, attrs, defStyleAttr) {

    private val binding: RichviewArticlePageMpuBinding =
        RichviewArticlePageMpuBinding.inflate(LayoutInflater.from(context), this, true)

    private var adArticlePage: AdArticlePage? = null
    private var adView: MolAdView? = null
    private var adListener: MolAdView.Listener? = null
    private var loaded = false
    private var heightAnimator: ValueAnimator? = null

    /**
     * The binding field initializer above has already inflated and attached the layout before this
     * block runs; inflateLayout here only calls onFinishInflate.
     */
    init {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        onFinishInflate()
    }

    override fun bindViews() {
        // Tapping the no-fill placeholder opens a fixed page in the browser through the screen
        // router.
        binding.adNoFill.setOnClickListener {
            ScreenRouterImpl.newInstance(ContextUtil.getActivity(context))
                .showInBrowser("https://twitter.com/ExampleNewsroom")
        }

        // createAdView may return null, and then every later adView call is skipped, so bind,
        // loadAd and both transitions do nothing to the ad. The listener is kept in adListener so
        // onAttachedToWindow can reattach it.
        adView = MolAdView.createAdView(context)?.apply {
            setListener(object : MolAdView.Listener() {
                override fun onAdLoaded(height: Int) {
                    super.onAdLoaded(height)
                    Timber.d("Loading article_page_ad...finished")
                    showAd(height)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    Timber.d("Loading article_page_ad...onAdFailedToLoad: %s", errorCode)
                    showNoFill()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    Timber.d("Loading article_page_ad...onAdClosed: ")
                    showNoFill()
                }
            }.also { adListener = it })
        }
    }

    private fun showNoFill() {
        adView?.run {
            animate().alpha(0f)
            heightAnimator?.cancel()
            // Shrinks the ad view from its current measured height to the mpu_height dimension and
            // hides it when the animation ends. For example, a 600px ad with a 250px dimension
            // animates from 600 to 250 and is then set to GONE.
            heightAnimator = ValueAnimator.ofInt(measuredHeight, this@ArticleAdView.resources.getDimensionPixelSize(R.dimen.mpu_height)).also { anim ->
                anim.addUpdateListener {
                    layoutParams.height = it.animatedValue as Int
                    binding.adContainer.requestLayout()
                }
            }
            heightAnimator?.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = View.GONE
                }
            })
        }
        heightAnimator?.start()

        // A placeholder that was GONE starts at alpha 0 so the fade-in is visible. One that is
        // already shown keeps its current alpha, so a fade in progress carries on from there.
        if (binding.adNoFill.visibility == View.GONE) {
            binding.adNoFill.alpha = 0f
            binding.adNoFill.visibility = View.VISIBLE
        }
        binding.adNoFill.visibility = View.VISIBLE
        binding.adNoFill.animate().alpha(1f)
    }

    private fun showAd(height: Int) {
        heightAnimator?.cancel()
        adView?.run {
            // Starting from the larger of the measured height and the container's minimum height
            // stops a not-yet-measured view from growing from zero. For example, measured 0,
            // minimum 250 and an ad height of 600 animate from 250 to 600.
            heightAnimator = ValueAnimator.ofInt(max(measuredHeight, binding.adContainer.minimumHeight), height).also {
                it.addUpdateListener { anim ->
                    layoutParams.height = anim.animatedValue as Int
                    binding.adContainer.requestLayout()
                }
            }
            heightAnimator?.start()

            if (visibility == View.GONE) {
                alpha = 0f
                visibility = View.VISIBLE
            }
            this.animate().alpha(1f)
        }
        // The placeholder is set to GONE only after its fade-out finishes, so it does not vanish
        // abruptly.
        binding.adNoFill.animate().alpha(0f).withEndAction { binding.adNoFill.visibility = View.GONE }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Resetting loaded lets the next loadAd after reattaching request a fresh ad.
        loaded = false
        adView?.setListener(adListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing the listener keeps ad callbacks from driving showAd or showNoFill while the
        // view is detached. onAttachedToWindow restores the saved listener.
        adView?.setListener(null)
    }

    /**
     * Rebinding resets loaded, so a recycled view can load an ad for its new page. Sizes come from
     * the ads config for the page's channel, the Article placement and pos.
     */
    fun bind(adArticlePage: AdArticlePage) {
        this.adArticlePage = adArticlePage
        loaded = false

        val adsSettings = DependencyResolverImpl.getInstance().adsSettings
        val pos = this.adArticlePage?.pos ?: ""
        val channel = this.adArticlePage?.channel ?: ""

        adView?.let {
            it.setAdSizes(*adsSettings.getAdsConfig(channel, Placement.Article, pos).adSizes)
        }
        adView?.setAdUnitId(DependencyResolverImpl.getInstance().getDFPAdUnitId(
            adArticlePage.channel,
            false,
            adArticlePage.pos,
            resources.getBoolean(R.bool.isTablet)
        ))
        adView?.let {
            // The ad view is added only when it has no parent, so binding the same view again does
            // not add it twice. Android throws if a child that already has a parent is added.
            if (it.parent == null) {
                binding.adContainer.addView(it)
            }
        }
    }

    fun loadAd() {
        // Repeated calls make no new request until bind or onAttachedToWindow resets loaded.
        if (!loaded) {
            loaded = true
            val channel = adArticlePage?.channel ?: ""
            val articleTags = adArticlePage?.article

            Timber.d("Loading article_page_ad...amazon start")

            val adsSettings = DependencyResolverImpl.getInstance().adsSettings
            val pos = adArticlePage?.pos ?: ""
            // The request uses the same config lookup as bind, plus pos and the page's article as
            // tags. The article is null if bind has not been called.
            run {
                adView?.loadAd(
                    MolAdRequest.Builder()
                        .setAdConfig(adsSettings.getAdsConfig(channel, Placement.Article, pos))
                        .setPos(pos)
                        .setArticleTags(articleTags)
                        .build()
                )
            }
        }
    }
}
