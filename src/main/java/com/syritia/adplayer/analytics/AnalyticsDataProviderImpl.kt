/*
 * Builds flat string-keyed maps of device, session, version, location and time fields for
 * analytics events. The larger builders compose the smaller ones: session data merges time,
 * version, exception and optional location data, and exception data extends the basic exception
 * data. The sources come from the DI container. initAnalyticsDataProvider registers the
 * implementation as a singleton under AnalyticsDataProvider. Absent text values go through
 * getOrUnknown, and absent numbers get fixed fallbacks, so most keys are present in every result.
 */
package com.syritia.adplayer.analytics

import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayer.analytics.logger.toArrayString
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.getOrUnknown
import com.syritia.adplayer.utils.toIos8601WithTimezone
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SessionManager
import kotlin.concurrent.withLock

private class AnalyticsDataProviderImpl : AnalyticsDataProvider {
    /**
     * Resolved from the DI container while holding the shared lock, the same lock
     * initAnalyticsDataProvider holds when it registers this class.
     */
    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock {
        di.inject(DeviceInformationResolver::class)
    }

    private val sessionManager: SessionManager by lock.lock.withLock {
        di.inject(SessionManager::class)
    }

    private val locationProvider: LocationProvider by lock.lock.withLock {
        di.inject(LocationProvider::class)
    }

    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock {
        di.inject(SdkConfigProvider::class)
    }

    /**
     * Two keys are optional: osVersion and appUserId are added only when their sources are
     * non-null. Version fields are merged last.
     */
    override fun getBasicExceptionData(): Map<String, Any> {
        return mutableMapOf<String, Any>(
            "installationId" to sessionManager.installationId.value,
            "bundleId" to deviceInformationResolver.bundleId.getOrUnknown(),
            "appDebug" to deviceInformationResolver.appDebug,
            "sdkDebug" to deviceInformationResolver.sdkDebug,
            "osApiLevel" to deviceInformationResolver.osApiLevel,
            "appName" to deviceInformationResolver.appName.getOrUnknown(),
            "platform" to deviceInformationResolver.sdkPlatform
        )
            .apply {
                // Stored as a Double under osVersion, separate from the osApiLevel key.
                deviceInformationResolver.osVersion?.let { put("osVersion", it.toDouble()) }
                sdkConfigProvider.applicationUserIdentifier?.let { put("appUserId", it) }
                putAll(getVersionsData())
            }
    }

    /**
     * Timestamps use the current UTC time, not a value from the caller as in getSessionData. Here
     * osVersion holds osApiLevel, unlike the basic exception data.
     */
    override fun getConfigData(addLocation: Boolean): Map<String, Any> {
        return mutableMapOf<String, Any>(
            "installationId" to sessionManager.installationId.value,
            "lastConfigTime" to sdkConfigProvider.config.value.serverTimeUTC,
            "playerApiVersion" to deviceInformationResolver.playerApiVersion,
            "bundleId" to deviceInformationResolver.bundleId.getOrUnknown(),
            "platform" to deviceInformationResolver.sdkPlatform,
            "osVersion" to deviceInformationResolver.osApiLevel,
            "deviceModel" to deviceInformationResolver.model.getOrUnknown(),
            "deviceManufacturer" to deviceInformationResolver.manufacturer.getOrUnknown(),
            "clientCountry" to deviceInformationResolver.country.getOrUnknown(),
            "locale" to deviceInformationResolver.locale.getOrUnknown(),
        )
            .also { data ->
                data.putAll(getTimeFields(TimeUtils.currentTimeUtc))
                data.putAll(getVersionsData())
                // Location keys appear only when requested and when a live location is known,
                // because getLocationData returns an empty map otherwise.
                if (addLocation) {
                    data.putAll(getLocationData())
                }
            }
    }

    /**
     * plus returns a new read-only map holding the device fields followed by all basic exception
     * fields.
     */
    override fun getExceptionData(): Map<String, Any> {
        return mutableMapOf(
            "deviceModel" to deviceInformationResolver.model.getOrUnknown(),
            "deviceManufacturer" to deviceInformationResolver.manufacturer.getOrUnknown(),
            "clientCountry" to deviceInformationResolver.country.getOrUnknown(),
            "locale" to deviceInformationResolver.locale.getOrUnknown(),
        )
            .plus(
                getBasicExceptionData()
            )
    }

    /**
     * Returns an empty map when there is no last live location, so callers can merge the result
     * without a null check. ageMillis is read from ageMilli.
     */
    override fun getLocationData(): Map<String, Any> {
        return locationProvider.lastKnownLiveLocation?.let {
            mapOf(
                "latitude" to it.latitude,
                "longitude" to it.longitude,
                "accuracyMeters" to it.accuracyMeters,
                "ageMillis" to it.ageMilli
            )
        } ?: emptyMap()
    }

    /**
     * A missing battery level or RAM reading becomes -1 and a missing battery-saving flag becomes
     * false, so those keys are always present.
     */
    override fun getSessionData(timeEpochUtc: Long, addLocation: Boolean): Map<String, Any> {
        return mutableMapOf<String, Any>(
            "playerApiVersion" to deviceInformationResolver.playerApiVersion,
            "connectionType" to deviceInformationResolver.connectionType.getOrUnknown(),
            "carrier" to deviceInformationResolver.carrier.getOrUnknown(),
            "batteryLevel" to (deviceInformationResolver.batteryLevel ?: -1f),
            "availableRam" to (deviceInformationResolver.availableRam ?: -1L),
            "lastConfigTime" to sdkConfigProvider.config.value.serverTimeUTC,
            "batterySaving" to (deviceInformationResolver.isBatterySaving ?: false),
            "displayData" to deviceInformationResolver.displayData.toArrayString(),
            "userAgent" to deviceInformationResolver.userAgent.getOrUnknown(),
            )
            .also { data ->
                data.putAll(getTimeFields(timeEpochUtc))
                data.putAll(getVersionsData())
                // Exception data repeats the version keys through getBasicExceptionData. With
                // unchanged resolver values this overwrites them with the same values.
                data.putAll(getExceptionData())
                if (addLocation) {
                    data.putAll(getLocationData())
                }
            }
    }

    /**
     * Session start and end both map to NOTICE, and any event type not listed falls back to DEBUG.
     */
    override fun getSeverity(event: AnalyticsEventType): Map<String, String> {
        return when (event) {
            AnalyticsEventType.ERROR ->
                mapOf(
                    "severity" to "ERROR"
                )

            AnalyticsEventType.API ->
                mapOf(
                    "severity" to "INFO"
                )

            AnalyticsEventType.SESSION_START ->
                mapOf(
                    "severity" to "NOTICE"
                )

            AnalyticsEventType.SESSION_END ->
                mapOf(
                    "severity" to "NOTICE"
                )

            AnalyticsEventType.MISUSE ->
                mapOf(
                    "severity" to "WARNING"
                )

            AnalyticsEventType.EXCEPTION ->
                mapOf(
                    "severity" to "CRITICAL"
                )

            else ->
                mapOf(
                    "severity" to "DEBUG"
                )
        }
    }

    /**
     * One instant in three forms: raw epoch, formatted in the device's current time zone, and
     * formatted in UTC.
     */
    override fun getTimeFields(timeEpochUtc: Long): Map<String, Any> {
        return mapOf(
            "timeEpochUtc" to timeEpochUtc,
            "time" to timeEpochUtc.toIos8601WithTimezone(TimeUtils.currentTimeZone),
            "timeUtc" to timeEpochUtc.toIos8601WithTimezone(TimeUtils.timeZoneUtc),
        )
    }

    /**
     * A null appVersionCode becomes -1L, so the key is always present.
     */
    override fun getVersionsData(): Map<String, Any> {
        return mapOf(
            "sdkVersionName" to deviceInformationResolver.sdkVersionName,
            "sdkVersionCode" to deviceInformationResolver.sdkVersionCode,
            "sdkVersionPurpose" to deviceInformationResolver.sdkVersionPurpose,
            "sdkVersionCompatibility" to deviceInformationResolver.sdkVersionCompatibility,
            "sdkVersionFullName" to deviceInformationResolver.sdkVersionFullName,
            "appVersionCode" to (deviceInformationResolver.appVersionCode ?: -1L),
            "appVersionName" to deviceInformationResolver.appVersionName.getOrUnknown()
        )
    }
}

/**
 * Registering under the shared lock keeps it from interleaving with injections made under the same
 * lock. When DI setup has already finished, the type's simple name is recorded, or "unknown" if it
 * has none.
 */
fun initAnalyticsDataProvider() {
    lock.lock.withLock {
        // Registrations made after DI initialization are recorded
        if (diInitFinished) {
            registersAfterInit.add(AnalyticsDataProvider::class.simpleName ?: "unknown")
        }
        // The lambda builds the instance; the second argument is passed as null.
        di.registerSingleton(AnalyticsDataProvider::class, null) { AnalyticsDataProviderImpl() }
    }
}
