/*
 * Immutable payload for one analytics event: the required type plus optional ad call, placement,
 * campaign, setup and page details, all defaulting to null.
 */
package com.github.landazo.analytics.spot_im

import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.adsetup.CampaignIdentifier

data class LandaZoAnalyticsEvent(
    val type: LandaZoAnalyticsEventType,
    val adCallId: String? = null,
    val placementId: String? = null,
    val campaignId: CampaignIdentifier? = null,
    val adUnitSetup: AdUnitSetup? = null,
    val additionalInfo: LandaZoAnalyticsInfo? = null
)
