package com.lanrezo.online.presentation.gallerycompose

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.transition.TransitionManager
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.composables.GalleryComposable
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.InlineAdPrefetchDelegateImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.domain.gallery.BannerDelegate
import com.lanrezo.online.domain.gallery.InterstitialDelegate
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.base.activity.BaseActivity
import timber.log.Timber
import java.util.HashMap

/**
 * Compose content is rebuilt here and on every configuration change the activity handles itself,
 * replacing the previous composition.
 */
class GalleryComposeActivity : BaseActivity() {
    private var uiState = VerticalGalleryState()

    private val handler = Handler(Looper.getMainLooper())

    // Animates the root layout after a banner state change
    val render = Runnable {
            TransitionManager.beginDelayedTransition(getRootView())
    }

    lateinit var interstitialAdDelegate: InterstitialDelegate
    lateinit var bottomBannerDelegate: BannerDelegate
    lateinit var inlineAdDelegate: InlineAdPrefetchDelegateImpl
    var isBottomAdEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        initGallery()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initGallery()
    }

    /**
     * lightTheme is always false here, so the system bars always take the dark night-background
     * colour.
     */
    private fun initGallery() {
        setContent {
            ChangeSystemBarsTheme(lightTheme = false)
            GalleryComposable()
        }
    }

    /**
     * Inline ads must be set up before banners and interstitials. A subscribed user returns early,
     * so interstitialAdDelegate stays unassigned and checkInterstitialAd must not run for them.
     */
    fun configAds(inlineAdCount: Int, articleData: BaseArticleData){
        val adsSettings = DependencyResolverImpl.getInstance().adsSettings
        inlineAdDelegate = InlineAdPrefetchDelegateImpl(this,
            { pos ->
                val isTablet = resources.getBoolean(R.bool.isTablet)

                MolAdView.createAdView(this)
                    .setAdUnitId(
                        DependencyResolverImpl.getInstance().getDFPAdUnitId(
                            articleData.channel,
                            false,
                            pos,
                            isTablet
                        )
                    )
                    .let { adView ->
                        val adConfig =
                            adsSettings.getAdsConfig(
                                articleData.channel,
                                Placement.Gallery,
                                pos
                            )
                        adView.setAdSizes(*adConfig.adSizes)
                    }
            },
            { adView, pos ->
                adView.loadAd(
                    MolAdRequest.Builder()
                        .setAdConfig(
                            DependencyResolverImpl.getInstance().adsSettings.getAdsConfig(
                                articleData.channel,
                                Placement.Gallery,
                                pos
                            )
                        )
                        .setPos(pos)
                        .setArticleTags(articleData)
                        .build()
                )
            },
            "inline_gallery_ad_",
            inlineAdCount,
            adsSettings.getAdsConfig(articleData.channel, Placement.Gallery, Pos.InlineGalleryAd.numbered(1)).loadingStrategy
        )
        inlineAdDelegate.startLoading()

        bottomBannerDelegate = BannerDelegate(this,
                (Pos.StickyBannerGalleryBottom.id), articleData,
                FrameLayout(this) as ViewGroup)
        // Subscribers get no banner load. The return also skips the interstitial setup below.
        val iap = DependencyResolverImpl.getInstance().iapStore
        if (iap.subscriptionState == SubscriptionState.Subscribed) {
            return
        }

        val bottomAdConfig = adsSettings.getAdsConfig(articleData.channel, Placement.Gallery, Pos.StickyBannerGalleryBottom.id)
        if (bottomAdConfig.enabled) {
            isBottomAdEnabled = true
            bottomBannerDelegate.loadAd(object : MolAdView.Listener() {
                override fun onAdLoaded(height: Int) {
                    super.onAdLoaded(height)
                    render(uiState.copy(bottomBanner = true))
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    render(uiState.copy(bottomBanner = false))
                }
            })
        }

        interstitialAdDelegate = InterstitialDelegate(this,
            Placement.Gallery, Pos.Interstitial, articleData)
    }

    /**
     * The ad is requested only when the position is listed in the config. For example, with
     * positions [3, 7], position 3 requests an ad and position 4 does not.
     */
    fun checkInterstitialAd(articleData: BaseArticleData, position: Int) {
        val adsConfig = DependencyResolverImpl.getInstance().adsSettings.getAdsConfig(articleData.channel, Placement.Gallery, Pos.Interstitial.id);

        if (adsConfig.enabled) {
            Timber.d("Check interstitial ad position %s in %s", position, adsConfig.positions)
            if (adsConfig.positions.contains(position)) {
                interstitialAdDelegate.requestAd(position)
            }
        }
    }

    /**
     * Equal states are ignored, so repeated load callbacks with the same banner flags never
     * schedule a transition.
     */
    fun render(state: VerticalGalleryState) {
        if (uiState == state) {
            return
        }
        Timber.d("Gallery state: $uiState -> $state")
        uiState = state

        // This debounces: state changes within 200 ms of each other collapse into one delayed
        // layout transition.
        handler.removeCallbacks(render)
        handler.postDelayed(render, 200L)
    }

    override fun onDestroy() {
        handler.removeCallbacks(render)
        super.onDestroy()
    }

    data class VerticalGalleryState(
        val topBanner: Boolean = false,
        val bottomBanner: Boolean = false
    )

    @Composable
    private fun ChangeSystemBarsTheme(lightTheme: Boolean) {
        val barColorDefault = MaterialTheme.colorScheme.background.toArgb()
        val barColorDark = colorResource(id = R.color.nightBackground).toArgb()

        /**
         * The effect restarts only when lightTheme changes. Colours are read at that launch and
         * are not re-applied on later recompositions.
         */
        LaunchedEffect(lightTheme) {
            if(lightTheme) {
                val style=SystemBarStyle.light(barColorDefault, barColorDefault)
                enableEdgeToEdge(
                    navigationBarStyle = SystemBarStyle.light(barColorDefault, barColorDefault),
                    statusBarStyle = style)
            } else {
                enableEdgeToEdge(
                    navigationBarStyle = SystemBarStyle.dark(barColorDark),
                    statusBarStyle = SystemBarStyle.dark(barColorDark)
                )
            }
        }
    }

    companion object {
        /**
         * The extra keys must match the ones the gallery reads back. KEY_LINK_TO_ARTICLE is always
         * false. dfp is passed as a Serializable HashMap.
         */
        fun createIntent(context: Context, channelCode: String, articleChannel: String?, articleId: Long,
                         imageIndex: Int, articleUrl: String?, isPaywalled: Boolean,
                         wasPaywalled: Boolean, dfp: HashMap<String, String>): Intent {
            val intent = Intent(context, GalleryComposeActivity::class.java)
            intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channelCode)
            intent.putExtra("arg_article_channel_code", articleChannel)
            intent.putExtra("arg_article_id", articleId)
            intent.putExtra("KEY_IMAGE_INDEX", imageIndex)
            intent.putExtra("arg_article_url", articleUrl)
            intent.putExtra("arg_article_is_paywalled", isPaywalled)
            intent.putExtra("arg_article_was_paywalled", wasPaywalled)
            intent.putExtra("KEY_LINK_TO_ARTICLE", false)
            intent.putExtra("arg_article_dfp", dfp)
            return intent
        }
    }
}
