/*
 * Builds placement view models and resolves the video, display and ad-setup providers from the
 * root scope of the Koin instance that ensureKoin returns. The opt-in for the whole file allows
 * the internal Koin API used here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.github.landazo.placement

import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.dependencyinjection.ensureKoin
import com.github.landazo.display.DisplayAdsProvider
import com.github.landazo.video.VideoAdsProvider

object AdPlacementViewModelFactory {

    /**
     * Each call constructs a new instance, and nothing is cached between calls.
     */
    fun create(
        placementId: String,
        initialAnalyticsInfo: LandaZoAnalyticsInfo?
    ): AdPlacementViewModel =

        AdPlacementViewModelImpl(
            placementId = placementId,
            initialAnalyticsInfo = initialAnalyticsInfo,
            videoAdsProvider = ensureKoin().scopeRegistry.rootScope.get<VideoAdsProvider>(),
            displayAdsProvider = ensureKoin().scopeRegistry.rootScope.get<DisplayAdsProvider>(),
            adSetupProvider = ensureKoin().scopeRegistry.rootScope.get<AdSetupProvider>()
        )

}
