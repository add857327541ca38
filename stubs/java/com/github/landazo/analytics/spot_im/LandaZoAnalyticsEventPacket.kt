// Stand-in for the LandaZo ads SDK: one analytics event as it is posted to the events collector.
package com.github.landazo.analytics.spot_im

import kotlinx.serialization.Serializable

@Serializable
internal data class LandaZoAnalyticsEventPacket(
    val eventCategory: String,
    val eventAction: String,
    val adUnitUuid: String?,
    val advertiseId: String?,
    val appUserId: String?,
    val readmoreCampaignId: String?,
    val siteId: String?,
    val eventCampaignRow: Int?,
    val eventCampaignColumn: Int?,
    val appName: String?,
    val sessionDurationInSec: Long,
    val sessionDurationInMilliSec: Long,
    val deviceId: String?,
    val deviceLang: String?,
    val spotId: String?,
    val postId: String,
    val eventLabel: String,
    val eventVersion: String,
    val sessionId: String?,
    val tags: String,
)
