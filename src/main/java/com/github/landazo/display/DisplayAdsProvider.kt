/*
 * Contract for obtaining display ads: preload by campaign identifier, suspend-load for a setup and
 * request with a possibly null result, and recycle an ad.
 */
package com.github.landazo.display

import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo

interface DisplayAdsProvider {
    fun preloadAd(
        identifier: CampaignIdentifier,
        analyticsInfo: LandaZoAnalyticsInfo?
    )

    fun recycleAd(ad: DisplayAd)

    suspend fun loadAd(
        setup: AdUnitSetup.Display,
        request: DisplayAdRequestInfo,
    ): DisplayAd?
}
