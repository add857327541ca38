/*
 * Groups the SDK's settings into one immutable value: network timeouts and retry counts,
 * analytics, crash, ANR and ad-server tracking options, player and placement layout sizes, and
 * switches for the fullscreen, floating, split and interstitial display modes. No property has a
 * default, so each of them must be passed when the object is built. Being a data class, it also
 * gets equality, hashing, toString and copy from its constructor properties.
 */
package com.syritia.adplayermp.config

import com.syritia.adplayer.analytics.AnalyticsEventType
import kotlin.time.Duration

/**
 * The annotation turns off the property-naming style inspection for this class. Every property is
 * a val, so callers derive a changed config with copy, for example copy(enableSplit = false),
 * which keeps all other values. The Duration properties whose names end in Milli or Sec still hold
 * kotlin.time.Duration values, so the unit comes from the value and not from the name.
 */
@Suppress("PropertyName")
data class SdkConfig(
    val serverTimeUTC: String,

    val networkConnectionTimeout: Duration,
    val networkReadTimeout: Duration,
    val playerScriptDownloadRetryBase: Duration,
    val playerScriptDownloadRetries: Int,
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
    val allowExternalLogging: Boolean,
)
