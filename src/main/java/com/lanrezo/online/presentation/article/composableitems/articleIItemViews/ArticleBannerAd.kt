/*
 * Shows a banner ad inside an article by hosting one remembered MolAdView through AndroidView, and
 * passes the ad's height to the caller through onLoaded. A resource flag picks the position id.
 * That id, with the channel, selects the ad config, the ad unit and the request tags. Ad sizes
 * come from the width left for the ad. An ad is requested on an update only while the view has not
 * marked itself loaded. Wrapping everything in key(key) means a new key builds a new view and
 * sends a fresh zero report.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import android.app.Activity
import android.content.res.Configuration
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.viewinterop.AndroidView
import com.lanrezo.cmplib.presentation.extensions.getActivity
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdConfig
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.utils.DisplayUtils

@Composable
internal fun ArticleBannerAd(
    channel: String,
    articleData: ArticleData?,
    key: Int,
    onLoaded: ((Int) -> Unit),
) = key(key) {
    // Reports zero height once for each key, and it is the only report when articleData is
    // null. The listener reports the real height later.
    LaunchedEffect(Unit) { onLoaded(0) }
    val res = LocalResources.current
    val context = LocalContext.current
    if (articleData != null) {

        val dependencyResolver = DependencyResolverImpl.getInstance()
        // Uses the leaderboard position when useLeaderBoardAds is set, otherwise the sticky
        // article banner, and the same id is used for the config lookup, the ad unit id and the
        // request.
        val posId = if (res.getBoolean(R.bool.useLeaderBoardAds)) Pos.LeaderBoardArticle.id
        else Pos.StickyBannerArticle.id

        val adConfig: AdConfig = dependencyResolver.adsSettings.getAdsConfig(channel, Placement.Article, posId)
        val isTablet: Boolean = res.getBoolean(R.bool.isTablet)
        val currActivity = LocalContext.current.getActivity()
        val currentConfiguration = LocalConfiguration.current
        // Sizes are recomputed on every recomposition, but the remembered view below keeps the
        // sizes and ad unit from its first composition under this key.
        val adSizes = adConfig.getAdSizesWithAdaptive(context,
            calculateAvailableAdWidth(currActivity, currentConfiguration, isTablet))
        // Created once per key, so rotating or recomposing reuses the same view and its loaded
        // state.
        val molAdView = remember {
            MolAdView
                .createAdView(context)
                .setAdUnitId(dependencyResolver.getDFPAdUnitId(channel, false, posId, isTablet))
                .setAdSizes(*adSizes)
                .setMaxHeightDp(100)
        }

        // The factory below overwrites these params with MATCH_PARENT width and WRAP_CONTENT
        // height when it hands the view to Compose.
        val params = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        val adSpacing = LocalResources.current.getDimensionPixelSize(R.dimen.article_banner_ad_spacing)
        params.topMargin = adSpacing
        params.bottomMargin = adSpacing
        molAdView.layoutParams = params
        AndroidView(factory = { context ->
            // The ad view is reused, so detach it from any previous parent first
            if (molAdView.parent != null) {
                (molAdView.parent as? ViewGroup)?.removeView(molAdView)
            }
            molAdView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            molAdView
        },
            modifier = Modifier
                .fillMaxWidth(),
            update = { adContainer ->
                if (adContainer.layoutParams == null) {
                    adContainer.layoutParams =
                        ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

                }
                if (!molAdView.adLoaded) {
                    val request =
                        MolAdRequest.Builder()
                            .setAdConfig(adConfig)
                            .setPos(posId)
                            .setArticleTags(articleData)
                            .setDisableDirectAds(articleData.sponsored)
                            .setTag("channelCode", channel)
                            .setTag("sticky_refresh", "yes")
                            .setTag("correlator", MolAdView.createCorrelator())
                            .build()
                    molAdView.loadAd(request)
                }
                with(molAdView) {
                    requestLayout()
                    // The listener is set again on every update, so the newest onLoaded lambda
                    // receives the height, and the view is marked loaded before the height is
                    // reported.
                    setListener(object : MolAdView.Listener() {
                        override fun onAdLoaded(adHeight: Int) {
                            adContainer.adLoaded = true
                            super.onAdLoaded(adHeight)
                            onLoaded(adHeight)
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            // A failed load reports zero height, the same value as the initial
                            // report.
                            onLoaded(0)
                        }
                    })
                }
            })
    }
}

/**
 * Returns the width in dp available for the ad: the full display width on phones and portrait
 * tablets. Landscape tablets subtract the channel_width sidebar, e.g. 1280 dp display, 600 px
 * sidebar at density 2.0 gives 300 dp, leaving 980 dp.
 */
@Composable
private fun calculateAvailableAdWidth(
    activity: Activity,
    configuration: Configuration,
    isTablet: Boolean,
): Int {
    return if (isTablet) {
        val sideBarWidth =
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.resources.getDimensionPixelSize(R.dimen.channel_width)
            } else {
                0
            }
        // Integer conversion truncates, so a fractional dp of sidebar is dropped and the ad gets
        // that sliver of extra width.
        val sideBarWidthInDp = (sideBarWidth / activity.resources.displayMetrics.density).toInt()
        DisplayUtils.getDisplayWidthDp(activity) - sideBarWidthInDp
    } else {
        DisplayUtils.getDisplayWidthDp(activity)
    }
}
