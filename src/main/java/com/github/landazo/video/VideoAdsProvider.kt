/*
 * Internal contract for video ads: suspending fetch of all tags keyed by string, preload by
 * campaign with optional analytics, and a flow of nullable player tag ids.
 */
package com.github.landazo.video

import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import kotlinx.coroutines.flow.Flow

internal interface VideoAdsProvider {

    suspend fun getTags(): Map<String, AniviewTagEx>

    fun preloadAd(
        identifier: CampaignIdentifier,
        analyticsInfo: LandaZoAnalyticsInfo?
    )

    fun trackAdPlayerTagIdByCampaign(campaign: AdCampaign): Flow<String?>
}
