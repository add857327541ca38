/*
 * Builds ad views, caches them by adId and loads them for the lifetime of a ViewModel. getAdView
 * reuses a cached view or creates one with adaptive sizes from the placement config and screen
 * width, optionally loads it, and caches it. loadAd sends the config and targeting tags. Measured
 * heights are kept per adId, and onCleared destroys every cached view.
 */
package com.lanrezo.online.presentation.ads

import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModel
import com.lanrezo.online.R
import com.lanrezo.online.dependency.BaseDependencyResolverImpl
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdConfig
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.utils.DisplayUtils

class AdvertLoader(
    private val dependencyResolver: BaseDependencyResolverImpl = DependencyResolverImpl.getInstance()
) : ViewModel() {
    private val channelUrlPath = "/"
    /**
     * This value is created once per loader, so every request it sends carries the same
     * correlator.
     */
    private val keyCorrelator = MolAdView.createCorrelator()

    private val adViewCache = mutableMapOf<String, MolAdView>()
    private val adViewHeightCache = mutableMapOf<String, Dp>()

    override fun onCleared() {
        adViewCache.values.forEach { adView -> adView.destroy() }
        adViewCache.clear()

        super.onCleared()
    }

    /**
     * The cache key is adId alone, so a later call with the same adId returns the existing view
     * even when the other arguments differ.
     */
    fun getAdView(
        context: Context,
        adId: String,
        adUnitId: String,
        pos: String,
        channelCode: String,
        loadAd: Boolean = true
    ): MolAdView = if (adViewCache.containsKey(adId)) {
        adViewCache[adId] ?: createAdView(context, channelCode, adUnitId, pos, adId, loadAd)
    } else {
        createAdView(context, channelCode, adUnitId, pos, adId, loadAd)
    }

    private fun createAdView(
        context: Context,
        channelCode: String,
        adUnitId: String,
        pos: String,
        adId: String,
        loadAd: Boolean = true
    ): MolAdView {
        // Only the exact code "home" gives sourceType home; any other code, including an empty
        // one, gives section.
        val sourceType = if (channelCode != "home") "section" else "home"

        return MolAdView.createAdView(context)
            .setAdUnitId(adUnitId)
            .setAdSizes(*adSizes(context, pos, channelCode))
            .setMaxHeightDp(400)
            .also { adView ->
                if (loadAd) loadAd(adView, channelCode, sourceType, pos)
                // The view is cached even when loadAd is false, so later calls for this adId get
                // the unloaded view.
                adViewCache[adId] = adView
            }
    }

    /**
     * Unlike createAdView, this resolves the unit id from pos, device type and channelCode, caps
     * the height at 100 dp instead of 400, and neither loads nor caches the view.
     */
    fun buildAd(context: Context, pos: String, channelCode: String): MolAdView {
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        return MolAdView.createAdView(context)
            .setAdUnitId(dfpAdUnit(pos, isTablet, channelCode))
            .setAdSizes(*adSizes(context, pos, channelCode))
            .setMaxHeightDp(100)
    }

    fun loadAd(molAdView: MolAdView, channelCode: String, channelType: String?, pos: String) {
        molAdView.loadAd(
            MolAdRequest.Builder()
                .setAdConfig(adsConfig(pos, channelCode))
                .setPos(pos)
                .setTag("sourceId", channelUrlPath)
                .setTag("url", channelUrl(molAdView.context))
                .setTag("sourceType", channelType)
                .setContentUrl(channelUrl(molAdView.context))
                .setTag("channelCode", channelCode)
                .setTag("correlator", keyCorrelator)
                .build()
        )
    }

    /**
     * The result is the site_host string followed by channelUrlPath, a single slash.
     */
    private fun channelUrl(context: Context): String =
        "${context.resources.getString(R.string.site_host)}$channelUrlPath"

    private fun adsConfig(pos: String, channelCode: String): AdConfig =
        dependencyResolver.adsSettings.getAdsConfig(channelCode, Placement.Channel, pos)

    fun dfpAdUnit(pos: String, isTablet: Boolean, channelCode: String, isChannel: Boolean = true) =
        dependencyResolver.getDFPAdUnitId(channelCode, isChannel, pos, isTablet)

    private fun availableWidth(context: Context): Int {
        return DisplayUtils.getDisplayWidthDp(context.activity)
    }

    private fun adSizes(context: Context, pos: String, channelCode: String) =
        adsConfig(pos, channelCode).getAdSizesWithAdaptive(context, availableWidth(context))

    /**
     * Until setAdHeight stores a value for adId, this returns the type's initial height, for
     * example 250 dp for MpuAd.
     */
    fun getAdHeight(adId: String, advertType: AdvertType): Dp =
        adViewHeightCache[adId] ?: advertType.initialHeight

    fun setAdHeight(adId: String, height: Dp) {
        adViewHeightCache[adId] = height
    }
}
