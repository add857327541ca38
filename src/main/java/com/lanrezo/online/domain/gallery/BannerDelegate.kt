/*
 * Builds a gallery banner ad in the given container and removes it when the activity is destroyed.
 * The constructor creates the ad view and registers for lifecycle events. It sets the ad unit id
 * and sizes from the ads settings for the article's channel and position, then attaches the view.
 * loadAd must be called afterwards to request an ad. After destroy the reference is null, so later
 * loadAd calls do nothing.
 */
package com.lanrezo.online.domain.gallery

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.utils.DisplayUtils

class BannerDelegate(
    val activity: AppCompatActivity,
    val pos: String,
    val article: BaseArticleData,
    val view: ViewGroup
): DefaultLifecycleObserver {

    private var adView: MolAdView?

    init {
        adView = MolAdView.createAdView(view.context)
        activity.lifecycle.addObserver(this)
        val adConfig = DependencyResolverImpl.getInstance().adsSettings
            .getAdsConfig(article.channel, Placement.Gallery, pos)
        adView?.let { molAdView ->
            val isTablet = activity.resources.getBoolean(R.bool.isTablet)
            val adUnitId = DependencyResolverImpl.getInstance().getDFPAdUnitId(article.channel, false, pos, isTablet)
            molAdView.setAdUnitId(adUnitId)
            // Sizes, including the adaptive size, are derived from the screen width in dp, and the
            // height is then capped at 100 dp.
            val adSize = adConfig.getAdSizesWithAdaptive(molAdView.context, DisplayUtils.getDisplayWidthDp(activity))
            molAdView.setAdSizes(*adSize)
            molAdView.setMaxHeightDp(100)
            molAdView.setFadeEnabled(false)
        }
        view.addView(adView)
    }

    fun loadAd(listener: MolAdView.Listener){
        adView?.setListener(listener)
        adView?.loadAd(
            MolAdRequest.Builder()
                .setAdConfig(DependencyResolverImpl.getInstance().adsSettings
                    .getAdsConfig(article.channel, Placement.Gallery, pos))
                .setPos(pos)
                .setArticleTags(article)
                .setTag("pos", pos)
                .setTag("channelCode", article.channel)
                .build()
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun destroy(){
        // This clears every child of the container, not only the ad view added here.
        view.removeAllViews()
        adView = null
    }

}
