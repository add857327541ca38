/*
 * Declares the contract for building the shared key-value payloads that analytics engines attach
 * to events, together with the string constants those payloads use. Metrics holds event names and
 * Dimensions holds field keys. Both hold compile-time constants, so the emitted text is whatever
 * the value string says, not the Kotlin name, and the values are inlined into every use site. The
 * map-returning methods split the payload into separate pieces for exceptions, versions, location,
 * config, session, time and severity, and two of them take a flag named for adding location.
 * Callers use the instance exposed as globalAnalyticsDataProvider.
 */
package com.syritia.adplayer.activities

import com.syritia.adplayer.analytics.AnalyticsEventType

/**
 * Interface for a data provider that creates common data for different analytics engines.
 */
internal interface AnalyticsDataProvider {

    /**
     * Event names. Several values differ from their constant names: TagRequested is "tagInit",
     * TagReceived is "tagConfigSuccess", PlayerEvent is "playbackEvent" and
     * NetworkConnectionStateChanged is "networkConnection", so search by value when matching
     * emitted data.
     */
    object Metrics {
        /**
         * The value keeps a capital M while MonetizedPageView's value starts lowercase, so
         * case-sensitive comparisons treat the two as unrelated names.
         */
        const val MonetizedPageViewNow = "MonetizedPageViewNow"
        const val MonetizedPageView = "monetizedPageView"
        const val Error = "error"
        const val Misuse = "misuse"
        const val ApiCall = "apiCall"
        const val TagRequested = "tagInit"
        const val TagReceived = "tagConfigSuccess"
        const val TagRequestFailed = "tagConfigFailure"
        const val InitCompleted = "initCompleted"

        const val PlacementCreated = "placementCreated"
        const val PlacementAttached = "placementAttached"
        const val PlacementDetached = "placementDetached"
        const val PlacementDisplayed = "placementDisplayed"
        const val PlacementDisplayedWithoutTag = "placementDisplayedWithoutTag"
        const val PlacementHidden = "placementHidden"

        const val PlayerCreated = "playerCreated"
        const val PlayerReleased = "playerReleased"
        const val PlayerSelectedToPlay = "playerSelectedToPlay"
        const val PlayerFirstPlay = "playerFirstPlay"
        const val PlayerStateChanged = "playerStateChanged"
        const val PlayerDetached = "playerDetached"
        const val PlayerAttachedToPlacement = "playerAttachedToPlacement"
        /**
         * The value keeps the capital P of the constant name, unlike every other Player value
         * here, which starts lowercase.
         */
        const val PlayerFirstAttachedToPlacement = "PlayerFirstAttachedToPlacement"
        const val PlayerDetachedFromPlacement = "playerDetachedFromPlacement"
        const val PlayerEvent = "playbackEvent"

        const val JsPlayerEvent = "jsPlayerEvent"
        const val NativePlayerEvent = "nativePlayerEvent"
        const val JsNativeEvent = "jsNativeEvent"

        const val NetworkConnectionStateChanged = "networkConnection"
        const val OrientationChange = "orientationChange"
        const val MovedToFullscreen = "movedToFullscreen"
        const val MovedToFloating = "movedToFloating"
        const val UserInteraction = "userInteraction"
        const val LifecycleEvent = "lifecycleEvent"
        const val SessionStart = "sessionStart"
        const val SessionEnd = "sessionEnd"

        const val SetExternalIdentity = "setExternalIdentity"
    }

    @Suppress("ktlint")
    object Dimensions {
        const val errorsCount = "errorsCount"
        const val displayData = "displayData"
        const val event = "event"
        const val exceptionsCount = "exceptionsCount"
        const val impressionsCount = "impressionsCount"
        const val count = "count"
        const val initDurationMilli = "initDurationMilli"
        const val message = "message"
        const val name = "name"
        const val placementId = "placementId"
        const val severity = "severity"
        const val tryNumber = "tryNumber"
        const val tagId = "tagId"
        const val state = "state"
        const val lastConfigTime = "lastConfigTime"
        const val timeToFirstPlayMilli = "timeToFirstPlayMilli"
        const val appUserId = "appUserId"
        const val externalId = "externalId"
        const val bundleId = "bundleId"
        const val appName = "appName"
        const val appVersionName = "appVersionName"
        const val appVersionCode = "appVersionCode"
        const val externalVersionName = "externalVersionName"
        const val externalVersionCode = "externalVersionCode"
        const val platform = "platform"
        const val sdkVersionName = "sdkVersionName"
        const val sdkVersionCode = "sdkVersionCode"
        const val sdkVersionFullName = "sdkVersionFullName"
        const val sdkVersionCompatibility = "sdkVersionCompatibility"
        const val sdkVersionPurpose = "sdkVersionPurpose"

        const val time = "time"
        const val timeEpochUtc = "timeEpochUtc"
        const val timeUtc = "timeUtc"

        const val availableRam = "availableRam"
        const val userAgent = "userAgent"
        const val deviceModel = "deviceModel"
        const val deviceManufacturer = "deviceManufacturer"
        const val batteryLevel = "batteryLevel"
        const val batterySaving = "batterySaving"
        const val connectionType = "connectionType"
        const val carrier = "carrier"
        const val osVersion = "osVersion"
        const val osApiLevel = "osApiLevel"
        const val orientation = "orientation"
        const val locale = "locale"
        const val dbSizeMb = "dbSizeMb"
        const val actualRetentionTime = "actualRetentionTime"
        /**
         * The constant name drops the unit, but the emitted key is retentionTimeConfigMilli.
         */
        const val retentionTimeConfig = "retentionTimeConfigMilli"

        const val latitude = "latitude"
        const val longitude = "longitude"
        const val accuracyMeters = "accuracyMeters"
        const val ageMillis = "ageMillis"

        const val tagsDownloadedCount = "tagsDownloadedCount"
        const val placementDisplayedNoTagCount = "placementDisplayedNoTagCount"
        const val placementsDisplayedCount = "placementsDisplayedCount"

        const val movedToFullscreenCount = "movedToFullscreenCount"
        const val tagNotReadyCount = "tagNotReadyCount"
        const val movedToFloatingCount = "movedToFloatingCount"
        const val userInteractionsCount = "userInteractionsCount"
        const val totalPlaybackTimeSec = "totalPlaybackTimeSec"
        const val durationMilli = "durationMilli"
        const val playerApiVersion = "playerApiVersion"
        const val placementType = "placementType"
        const val publisherId = "publisherId"
        const val hasPlayer = "hasPlayer"

        const val eventType = "eventType"
        const val tagAvailable = "tagAvailable"
        const val playbackState = "playbackState"
        const val avgTimeToAttachMilli = "avgTimeToAttachMilli"
        const val firstAttachCount = "firstAttachCount"
        const val sdkSessionId = "sdkSessionId"
        /**
         * The Kotlin name is eventsCont while the emitted key is eventsCount, so finding every use
         * means searching for both spellings.
         */
        const val eventsCont = "eventsCount"
        const val applicationState = "applicationState"
        const val appDebug = "appDebug"
        const val clientCountry = "clientCountry"

        const val description = "description"
        const val sdkDebug = "sdkDebug"
        const val installationId = "installationId"
        const val chunkNumber = "chunkNumber"
        const val inventoryCount = "inventoryCount"
        const val oldState = "oldState"
    }

    /**
     * Each getter except getSeverity returns Map<String, Any>, so values of mixed types can sit
     * under string keys in one payload.
     */
    fun getBasicExceptionData(): Map<String, Any>

    fun getExceptionData(): Map<String, Any>

    fun getVersionsData(): Map<String, Any>

    fun getLocationData(): Map<String, Any>

    /**
     * The Boolean flag, also taken by getSessionData, is named for adding location data; its exact
     * effect is left to the implementation.
     */
    fun getConfigData(addLocation: Boolean): Map<String, Any>

    /**
     * Takes the event time as a Long named timeEpochUtc, the same parameter getTimeFields
     * receives.
     */
    fun getSessionData(timeEpochUtc: Long, addLocation: Boolean): Map<String, Any>

    fun getTimeFields(timeEpochUtc: Long): Map<String, Any>

    /**
     * The only getter that takes an event type, and the only one whose map values are typed String
     * rather than Any.
     */
    fun getSeverity(event: AnalyticsEventType): Map<String, String>
}

/**
 * Exposes the AnalyticsDataProviderImpl object through the interface type, so internal callers
 * depend only on the methods declared above, and swapping the implementation means changing this
 * one line.
 */
internal val globalAnalyticsDataProvider: AnalyticsDataProvider = AnalyticsDataProviderImpl
