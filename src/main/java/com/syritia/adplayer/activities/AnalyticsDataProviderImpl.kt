/*
 * Builds string-keyed maps of analytics fields from the global device, session, location and SDK
 * config holders. Larger payloads are made by merging smaller ones. Session data pulls in time
 * fields, version data and exception data, and exception data pulls in basic exception data, which
 * adds versions again. Location is added only on request. Each call reads the globals afresh, and
 * where a key is written twice the value merged last wins.
 */
package com.syritia.adplayer.activities

import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.analytics.logger.toArrayString
import com.syritia.adplayer.config.globalSdkConfigProvider
import com.syritia.adplayer.utils.globalDeviceInformation
import com.syritia.adplayer.utils.globalLocationProvider
import com.syritia.adplayer.utils.globalSessionManager
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.toIos8601WithTimezone
import com.syritia.adplayer.utils.getOrUnknown

internal object AnalyticsDataProviderImpl : AnalyticsDataProvider {
    /**
     * Gives one instant three ways: the raw epoch value, ISO-8601 text in the device's current
     * zone, and the same instant rendered in UTC.
     */
    override fun getTimeFields(timeEpochUtc: Long): Map<String, Any> =
        mapOf(
            "timeEpochUtc" to timeEpochUtc,
            "time" to timeEpochUtc.toIos8601WithTimezone(TimeUtils.currentTimeZone),
            "timeUtc" to timeEpochUtc.toIos8601WithTimezone(TimeUtils.timeZoneUtc),
        )

    /**
     * Every call returns a single-entry map, so callers can merge it directly; any event type not
     * listed here falls through to DEBUG.
     */
    override fun getSeverity(event: AnalyticsEventType): Map<String, String> =
        when (event) {
            AnalyticsEventType.ERROR -> mapOf("severity" to "ERROR")
            AnalyticsEventType.API -> mapOf("severity" to "INFO")
            AnalyticsEventType.SESSION_START -> mapOf("severity" to "NOTICE")
            AnalyticsEventType.SESSION_END -> mapOf("severity" to "NOTICE")
            AnalyticsEventType.MISUSE -> mapOf("severity" to "WARNING")
            AnalyticsEventType.EXCEPTION -> mapOf("severity" to "CRITICAL")
            else -> mapOf("severity" to "DEBUG")
        }

    /**
     * Returns an empty map when no live location is known, so merging it adds no keys instead of
     * null values.
     */
    override fun getLocationData(): Map<String, Any> =
        globalLocationProvider.lastKnownLiveLocation?.let { location ->
            mapOf(
                "latitude" to location.latitude,
                "longitude" to location.longitude,
                "accuracyMeters" to location.accuracyMeters,
                "ageMillis" to location.ageMilli,
            )
        } ?: emptyMap()

    /**
     * Nullable strings become an unknown marker through getOrUnknown, while osVersion and
     * appUserId are left out entirely when null.
     */
    override fun getBasicExceptionData(): Map<String, Any> =
        mutableMapOf<String, Any>().also { basicData ->
            basicData["installationId"] = globalSessionManager.installationId
            basicData["bundleId"] = globalDeviceInformation.bundleId.getOrUnknown()
            basicData["appDebug"] = globalDeviceInformation.appDebug
            basicData["sdkDebug"] = globalDeviceInformation.sdkDebug
            basicData["osApiLevel"] = globalDeviceInformation.osApiLevel
            basicData["appName"] = globalDeviceInformation.appName.getOrUnknown()
            basicData["platform"] = globalDeviceInformation.sdkPlatform
            globalDeviceInformation.osVersion?.also { basicData["osVersion"] = it.toDouble() }
            globalSdkConfigProvider.applicationUserIdentifier?.also { basicData["appUserId"] = it }
            basicData.putAll(getVersionsData())
        }

    override fun getExceptionData(): Map<String, Any> =
        mutableMapOf<String, Any>().also { basicData ->
            basicData["deviceModel"] = globalDeviceInformation.model.getOrUnknown()
            basicData["deviceManufacturer"] = globalDeviceInformation.manufacturer.getOrUnknown()
            basicData["clientCountry"] = globalDeviceInformation.country.getOrUnknown()
            basicData["locale"] = globalDeviceInformation.locale.getOrUnknown()
            // Merged last, so any basic field overwrites a same-named key written above.
            basicData.putAll(getBasicExceptionData())
        }

    /**
     * A missing app version code is reported as -1, so the key is always present with a Long
     * value.
     */
    override fun getVersionsData(): Map<String, Any> =
        mapOf(
            "sdkVersionName" to globalDeviceInformation.sdkVersionName,
            "sdkVersionCode" to globalDeviceInformation.sdkVersionCode,
            "sdkVersionPurpose" to globalDeviceInformation.sdkVersionPurpose,
            "sdkVersionCompatibility" to globalDeviceInformation.sdkVersionCompatibility,
            "sdkVersionFullName" to globalDeviceInformation.sdkVersionFullName,
            "appVersionCode" to (globalDeviceInformation.appVersionCode ?: -1L),
            "appVersionName" to globalDeviceInformation.appVersionName.getOrUnknown(),
        )

    override fun getSessionData(
        timeEpochUtc: Long,
        addLocation: Boolean,
    ): Map<String, Any> =
        mutableMapOf<String, Any>().also { sessionData ->
            sessionData["playerApiVersion"] = globalDeviceInformation.playerApiVersion
            sessionData["connectionType"] = globalDeviceInformation.connectionType.getOrUnknown()
            sessionData["carrier"] = globalDeviceInformation.carrier.getOrUnknown()
            // Readings that are not available become -1 and battery saving defaults to false, so
            // these keys are always present.
            sessionData["batteryLevel"] = globalDeviceInformation.batteryLevel ?: -1F
            sessionData["availableRam"] = globalDeviceInformation.availableRam ?: -1L
            // Reads whatever config value the holder has when the call runs.
            sessionData["lastConfigTime"] = globalSdkConfigProvider.config.value.serverTimeUTC
            sessionData["batterySaving"] = globalDeviceInformation.isBatterySaving ?: false
            sessionData["displayData"] = globalDeviceInformation.displayData.toArrayString()
            sessionData["userAgent"] = globalDeviceInformation.userAgent.getOrUnknown()
            sessionData.putAll(getTimeFields(timeEpochUtc))
            sessionData.putAll(getVersionsData())
            // This merge adds version data a second time, with identical values, along with
            // installationId and the device and locale fields.
            sessionData.putAll(getExceptionData())
            // Location is merged last and only when requested, and it adds keys only if a location
            // is known.
            if (addLocation) {
                sessionData.putAll(getLocationData())
            }
        }

    /**
     * Unlike session data, takes the timestamp from TimeUtils.currentTimeUtc rather than from the
     * caller, and leaves out battery, network and exception-only fields.
     */
    override fun getConfigData(addLocation: Boolean): Map<String, Any> =
        mutableMapOf<String, Any>().also { configData ->
            configData["installationId"] = globalSessionManager.installationId
            configData["lastConfigTime"] = globalSdkConfigProvider.config.value.serverTimeUTC
            configData["playerApiVersion"] = globalDeviceInformation.playerApiVersion
            configData["bundleId"] = globalDeviceInformation.bundleId.getOrUnknown()
            configData["platform"] = globalDeviceInformation.sdkPlatform
            // Here this key holds the API level, whereas basic exception data keeps the API level
            // under osApiLevel and the parsed version under osVersion.
            configData["osVersion"] = globalDeviceInformation.osApiLevel
            configData["deviceModel"] = globalDeviceInformation.model.getOrUnknown()
            configData["deviceManufacturer"] = globalDeviceInformation.manufacturer.getOrUnknown()
            configData["clientCountry"] = globalDeviceInformation.country.getOrUnknown()
            configData["locale"] = globalDeviceInformation.locale.getOrUnknown()
            configData.putAll(getTimeFields(TimeUtils.currentTimeUtc))
            configData.putAll(getVersionsData())
            if (addLocation) {
                configData.putAll(getLocationData())
            }
        }
}
