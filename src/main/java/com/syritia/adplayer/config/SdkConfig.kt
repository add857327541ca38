package com.syritia.adplayer.config

import com.syritia.adplayer.analytics.AnalyticsEventType
import kotlin.time.Duration

/**
 * Holds every SDK setting. No property has a default, so whoever builds it must supply all of
 * them. As a data class, equality compares every field, including the event lists element by
 * element and in order. The timing fields are Duration values that carry their own unit, so
 * suffixes such as Milli or Sec in their names do not change how a value is read.
 */
data class SdkConfig(
    val serverTimeUTC: String,
    val networkConnectionTimeout: Duration,
    val networkReadTimeout: Duration,
    val playerScriptDownloadRetryBase: Duration,
    val playerScriptDownloadRetries: Int,
    val configMaxRefreshDelay: Duration,
    val configDownloadRetryBase: Duration,
    val configDownloadRetries: Int,
    val useSentry: Boolean,
    val playerViewRetentionTime: Duration,
    val maxNumOfPlacementsPerTag: Int,
    val enablePlaylist: Boolean,
    val cacheTagScripts: Boolean,
    val playPauseViewabilityPercent: Int,
    val playerProgressSamplingIntervalMilli: Duration,
    val uiUpdatesThrottleMilli: Duration,
    val reportLocation: Boolean,
    val locationExpirationTime: Duration,
    val analyticsReportEvents: List<AnalyticsEventType>,
    val analyticsUrl: String,
    val analyticsRetries: Int,
    val analyticsSchedule: Boolean,
    val analyticsMaxBatchSize: Int,
    val analyticsBatchFormat: String,
    val analyticsSendRealtimeAfter: Duration,
    val scheduleRequireCharger: Boolean,
    val scheduleAllowMetered: Boolean,
    val adServerTrackingUrl: String,
    val adServerTrackingRetries: Int,
    val defaultFloatingSize: Float,
    val closeButtonSize: Int,
    val closeButtonHitBoxSize: Int,
    val closeButtonMarginFromPlayer: Int,
    val defaultCloseButtonMarginFromSide: Int,
    val placementsExpandAnimationTime: Duration,
    val sendCrashReports: Boolean,
    val crashReportRetries: Int,
    val crashReportUrl: String,
    val crashReportEvents: List<AnalyticsEventType>,
    val crashReportSendRealtimeAfterSec: Duration,
    val sendSessionForCrash: Boolean,
    val sendAnrReportsAd: Boolean,
    val sendAnrReportsAwd: Boolean,
    val anrSamplingRate: Duration,
    val sendTrackingEvents: Boolean,
    val maxExceptionsToStore: Int,
    val maxLogsToStore: Int,
    val useFullscreenFragment: Boolean,
    val enableTransitionAnimation: Boolean,
    val transitionAnimationDuration: Duration,
    val overrideViewabilityPercentWhenStickToTopOrBottom: Boolean,
    val playlistDataDownloadUrl: String,
    val playlistDownloadRetries: Int,
    val enableFullscreen: Boolean,
    val enableFloating: Boolean,
    val allowFloatingAboveDefault: Boolean,
    val enableSplit: Boolean,
    val enableInterstitial: Boolean,
    val interstitialNoAdDismiss: Duration,
    val unsupportedApiLevels: List<Int>,
    val allowExternalLogging: Boolean
)
