package com.syritia.adplayer

/**
 * Represents the analytics identity information for the client application.
 * This identity is used to associate analytics events with the correct application instance.
 *
 * @property externalId The client's unique identifier for analytics tracking
 * @property externalVersionName The version name of the client application
 * @property externalVersionCode The version code of the client application
 */
data class AdPlayerAnalyticsIdentity(
    val externalId: String,
    val externalVersionName: String,
    val externalVersionCode: Int
)
