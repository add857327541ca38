/*
 * Immutable snapshot of developer settings: environment, flags, optional overrides and nullable
 * config versions.
 */
package com.lanrezo.online.presentation.developer

/**
 * As a data class, copy() changes one setting and keeps the rest.
 */
data class DeveloperModeData(
    val environment: AppEnvironment,
    val cacheBust: Boolean,
    val rtaUrl: String?,
    val baseAdUnit: String?,
    val configVersions: ConfigVersionsData,
    val developerVideoAds: Boolean,
    val threadView: Boolean,
    val syncPeriod: Int?,
    val syncNotificationSound: Boolean,
    val developerModeEnabled: Boolean,
    val mobileFeed: Boolean,
    val composeArticlesEnabled: Boolean
)
