/*
 * Builds an SdkConfig from a JSON configuration by merging the supplied object over
 * SdkConfigDefaults.defaultValues and reading each setting through a SafeJsonObject wrapper. Reads
 * that fail are logged and sent to globalAnalytics as "sdkConfigValueParseFail" errors with the
 * failing key. Each read also carries its own fallback value. The string overload returns null
 * instead of throwing when the text is not valid JSON. DEFAULT is the result of parsing an empty
 * object, so it holds only the defaults and the inline fallbacks.
 */
package com.syritia.adplayer.config

import android.os.Build
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.utils.asIntSequence
import com.syritia.adplayer.utils.overrideWith
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.json.JSONObject

internal object SdkConfigParser{
    /**
     * Log tag taken from the object's simple class name; toString() turns a null name into the
     * text "null" rather than failing.
     */
    private val TAG = SdkConfigParser::class.simpleName.toString()

    /**
     * Computed on first access and then reused; because the input is empty, every value comes from
     * SdkConfigDefaults or from the fallback passed to each reader below.
     */
    val DEFAULT: SdkConfig by lazy { parse(JSONObject()) }

    /**
     * Null when there is no stored JSON or it does not parse.
     */
    fun parse(json: String?): SdkConfig? = json?.let { runCatching { parse(JSONObject(it)) }.getOrNull() }

    /**
     * Builds a fresh merged object on every call and does not modify the caller's JSONObject.
     */
    fun parse(json: JSONObject): SdkConfig {
        // combine defaults with actual config
        val jsonWithDefaults = JSONObject().apply {
            // Defaults go in first so that any key present in the caller's JSON replaces them on
            // the next line; swapping these two calls would let defaults win over server values.
            overrideWith(SdkConfigDefaults.defaultValues)
            overrideWith(json)
        }
        // The lambda receives the key and throwable for a value that could not be read; it logs
        // and reports the failure, and parsing continues with the remaining keys.
        val jsonParsed = SafeJsonObject(jsonWithDefaults) { key, throwable ->
            logd(TAG, "parse: error parsing config value $key: ${throwable.message}")
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Error(name = "sdkConfigValueParseFail", message = throwable.message, additionalData = mapOf("key" to key))
            )
        }

        // Each reader's second argument is the fallback for that field, and duration readers
        // convert the raw number using the unit named by their helper (milliseconds or seconds).
        var cfg = SdkConfig(
            serverTimeUTC = jsonParsed.optString("serverTimeUTC", "not-set"),
            networkConnectionTimeout = jsonParsed.optDurationAsMillis("networkConnectionTimeoutMilli", 30.seconds),
            networkReadTimeout = jsonParsed.optDurationAsMillis("networkReadTimeoutMilli", 30.seconds),
            playerScriptDownloadRetryBase = jsonParsed.optDurationAsMillis("playerScriptDownloadRetryBaseMilli", 1.seconds),
            playerScriptDownloadRetries = jsonParsed.optInt("playerScriptDownloadRetries", 5),
            configMaxRefreshDelay = jsonParsed.optDurationAsMillis("configMaxRefreshDelay", 1.days),
            configDownloadRetries = jsonParsed.optInt("configDownloadRetries", 10),
            configDownloadRetryBase = jsonParsed.optDurationAsMillis("configDownloadRetryBaseMilli", 5.seconds),
            useSentry = jsonParsed.optBoolean("useSentry", false),
            playerViewRetentionTime = jsonParsed.optDurationAsMillis("playerViewRetentionTimeMilli", 5.minutes),
            maxNumOfPlacementsPerTag = jsonParsed.optInt("maxNumOfPlacementsPerTag", 1_000),
            enablePlaylist = jsonParsed.optBoolean("enablePlaylist", false),
            cacheTagScripts = jsonParsed.optBoolean("cacheTagScripts", false),
            playPauseViewabilityPercent = jsonParsed.optInt("playPauseViewabilityPercent", 50),
            playerProgressSamplingIntervalMilli = jsonParsed.optDurationAsMillis("playerProgressSamplingIntervalMilli", 500.milliseconds),
            uiUpdatesThrottleMilli = jsonParsed.optDurationAsMillis("uiUpdatesThrottleMilli", 10.milliseconds),
            reportLocation = jsonParsed.optBoolean("reportLocation", false),
            locationExpirationTime = jsonParsed.optDurationAsMillis("locationExpirationTimeMilli", 10.minutes),
            analyticsReportEvents = if (!jsonParsed.json.has("analyticsReportEvents")) listOf(AnalyticsEventType.SESSION_END, AnalyticsEventType.EXTERNAL, AnalyticsEventType.API, AnalyticsEventType.SESSION_START) else runCatching {
                // Values in the JSON array are treated as ordinal indices into this enum array, in
                // declaration order.
                val types = AnalyticsEventType.values()
                // getOrNull drops out-of-range indices instead of failing, so [0, 9999] yields
                // only the type at ordinal 0; if the value is not an array, the failure goes to
                // onError and the default list below is used.
                jsonParsed.json.getJSONArray("analyticsReportEvents").asIntSequence().mapNotNull(types::getOrNull).toList()
            }.onFailure { jsonParsed.onError("analyticsReportEvents", it) }.getOrDefault(listOf(AnalyticsEventType.SESSION_END, AnalyticsEventType.EXTERNAL, AnalyticsEventType.API, AnalyticsEventType.SESSION_START)),
            analyticsUrl = jsonParsed.optString("analyticsUrl", "https://listener.logz.io:8071?token=LOGZIO_TOKEN_PLACEHOLDER"),
            analyticsRetries = jsonParsed.optInt("analyticsRetries", 3),
            analyticsSchedule = jsonParsed.optBoolean("analyticsSchedule", false),
            analyticsMaxBatchSize = jsonParsed.optInt("analyticsMaxBatchSize", 200),
            analyticsBatchFormat = jsonParsed.optString("analyticsBatchFormat", "elastic"),
            analyticsSendRealtimeAfter = jsonParsed.optDurationAsSeconds("analyticsSendRealtimeAfterSec", 1.days),
            scheduleRequireCharger = jsonParsed.optBoolean("scheduleRequireCharger", true),
            scheduleAllowMetered = jsonParsed.optBoolean("scheduleAllowMetered", false),
            adServerTrackingUrl = jsonParsed.optString("adServerTrackingUrl", "https://track.sdk-vendor.example/track"),
            adServerTrackingRetries = jsonParsed.optInt("adServerTrackingRetries", 3),
            defaultFloatingSize = jsonParsed.optFloat("defaultFloatingSize", .5F),
            closeButtonSize = jsonParsed.optInt("closeButtonSize", 25),
            closeButtonMarginFromPlayer = jsonParsed.optInt("closeButtonMarginFromPlayer", 5),
            defaultCloseButtonMarginFromSide = jsonParsed.optInt("defaultCloseButtonMarginFromSide", 5),
            closeButtonHitBoxSize = jsonParsed.optInt("closeButtonHitBoxSize", 45),
            placementsExpandAnimationTime = jsonParsed.optDurationAsMillis("placementsExpandAnimationTimeMilli", 500.milliseconds),
            sendCrashReports = jsonParsed.optBoolean("sendCrashReports", true),
            crashReportUrl = jsonParsed.optString("crashReportUrl", "https://listener.logz.io:8071?token=LOGZIO_TOKEN_PLACEHOLDER"),
            crashReportRetries = jsonParsed.optInt("crashReportRetries", 5),
            crashReportEvents = if (!jsonParsed.json.has("crashReportEvents")) listOf(AnalyticsEventType.DEBUG, AnalyticsEventType.API, AnalyticsEventType.EXTERNAL, AnalyticsEventType.SESSION_START, AnalyticsEventType.SESSION_END, AnalyticsEventType.MISUSE) else runCatching {
                // Same index-to-enum mapping as analyticsReportEvents, with a different default
                // list that also includes DEBUG and MISUSE.
                val types = AnalyticsEventType.values()
                // A negative or too-large index is skipped, and an empty array gives an empty list
                // rather than the defaults, because the defaults apply only when the key is absent
                // or reading it throws.
                jsonParsed.json.getJSONArray("crashReportEvents").asIntSequence().mapNotNull(types::getOrNull).toList()
            }.onFailure { jsonParsed.onError("crashReportEvents", it) }.getOrDefault(listOf(AnalyticsEventType.DEBUG, AnalyticsEventType.API, AnalyticsEventType.EXTERNAL, AnalyticsEventType.SESSION_START, AnalyticsEventType.SESSION_END, AnalyticsEventType.MISUSE)),
            crashReportSendRealtimeAfterSec = jsonParsed.optDurationAsSeconds("crashReportSendRealtimeAfterSec", 1.days),
            sendSessionForCrash = jsonParsed.optBoolean("sendSessionForCrash", true),
            sendAnrReportsAd  = jsonParsed.optBoolean("sendAnrReportsAd", false),
            sendAnrReportsAwd = jsonParsed.optBoolean("sendAnrReportsAwd", false),
            anrSamplingRate = jsonParsed.optDurationAsMillis("anrSamplingRateMilli", 1.seconds),
            sendTrackingEvents = jsonParsed.optBoolean("sendTrackingEvents", true),
            maxExceptionsToStore = jsonParsed.optInt("maxExceptionsToStore", 100),
            maxLogsToStore = jsonParsed.optInt("maxLogsToStore", 2_000),
            useFullscreenFragment = jsonParsed.optBoolean("useFullscreenFragment", false),
            enableTransitionAnimation = jsonParsed.optBoolean("enableTransitionAnimation", true),
            transitionAnimationDuration = jsonParsed.optDurationAsMillis("transitionAnimationDurationMilli", 500.milliseconds),
            overrideViewabilityPercentWhenStickToTopOrBottom =  jsonParsed.optBoolean("overrideViewabilityPercentWhenStickToTopOrBottom", true),
            playlistDataDownloadUrl = jsonParsed.optString("playlistDataDownloadUrl", "https://feed.sdk-vendor.example/backend/get?cmsType=playlist"),
            playlistDownloadRetries = jsonParsed.optInt("playlistDownloadRetries", 5),
            enableFullscreen  = jsonParsed.optBoolean("enableFullscreen", true),
            enableFloating  = jsonParsed.optBoolean("enableFloating", true),
            allowFloatingAboveDefault = jsonParsed.optBoolean("allowFloatingAboveDefault", true),
            enableSplit  = jsonParsed.optBoolean("enableSplit", true),
            enableInterstitial  = jsonParsed.optBoolean("enableInterstitial", true),
            interstitialNoAdDismiss = jsonParsed.optDurationAsSeconds("interstitialNoAdDismissSec", 10.seconds),
            unsupportedApiLevels = jsonParsed.optListOfInt("unsupportedApiLevels", listOf(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1, Build.VERSION_CODES.M)),
            allowExternalLogging = jsonParsed.optBoolean("allowExternalLogging", true)
        )
        
        // The returned config always has every field filled, because each field either parsed or
        // fell back to its default.
        return cfg
    }
}
