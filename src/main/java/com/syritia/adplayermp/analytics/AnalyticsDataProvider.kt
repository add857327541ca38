/*
 * Defines the contract for supplying metadata maps that are attached to analytics events, plus two
 * holders of string constants for field keys and event names. Each getter returns a non-null map
 * that may be empty, so callers can combine results without null checks. getConfigData and
 * getSessionData take an addLocation flag, and getLocationData returns location fields on its own.
 * Dimensions and Metrics hold const val strings, which Kotlin inlines into callers at compile
 * time, so changing a value means rebuilding every module that uses it.
 */
package com.syritia.adplayermp.analytics

import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayermp.di.DiProvidable

/**
 * Provides metadata required for Analytics events.
 */
interface AnalyticsDataProvider : DiProvidable {

    /**
     * Returns config metadata as [Map]. Map can be empty, not null.
     */
    fun getConfigData(addLocation: Boolean): Map<String, Any>

    /**
     * Returns exception metadata as [Map]. Map can be empty, not null.
     */
    fun getExceptionData(): Map<String, Any>

    /**
     * Returns basic exception metadata as [Map]. Map can be empty, not null.
     */
    fun getBasicExceptionData(): Map<String, Any>

    /**
     * Returns versions metadata as [Map]. Map can be empty, not null.
     */
    fun getVersionsData(): Map<String, Any>

    /**
     * Returns location metadata as [Map]. Map can be empty, not null.
     */
    fun getLocationData(): Map<String, Any>

    /**
     * Returns session metadata as [Map].
     * @param [timeEpochUtc] - [Long] value of the event time since epoch (UTC)
     * Map can be empty, not null.
     */
    fun getSessionData(timeEpochUtc: Long, addLocation: Boolean): Map<String, Any>

    /**
     * Returns event severity values [Map], Map can be empty, not null.
     */
    fun getSeverity(event: AnalyticsEventType): Map<String, String>

    /**
     * Returns time metadata as [Map] filled with time in different measures units. Map can be empty, not null.
     */
    fun getTimeFields(timeEpochUtc: Long): Map<String, Any>

    /**
     * String keys for event fields. Data is matched by these values, not by the Kotlin names.
     * Every value in this object is distinct, so maps built from these keys can be merged without
     * one field overwriting another.
     */
    object Dimensions {
        //metadata
        const val sdkVersionCompatibility = "sdkVersionCompatibility"
        const val sdkVersionName = "sdkVersionName"
        const val sdkVersionFullName = "sdkVersionFullName"
        const val sdkVersionPurpose = "sdkVersionPurpose"
        const val sdkVersionCode = "sdkVersionCode"
        const val playerApiVersion = "playerApiVersion"
        const val osVersion = "osVersion"
        const val osApiLevel = "osApiLevel"
        const val externalVersionName = "externalVersionName"
        const val externalVersionCode = "externalVersionCode"
        const val bundleId = "bundleId"
        const val deviceModel = "deviceModel"
        const val deviceManufacturer = "deviceManufacturer"

        const val eventType = "eventType"
        const val event = "event"
        const val sdkDebug = "sdkDebug"
        const val appDebug = "appDebug"
        const val sdkSessionId = "sdkSessionId"
        const val installationId = "installationId"
        const val timeUtc = "timeUtc"
        // Spelled the same as the timeEpochUtc parameter of getSessionData and getTimeFields;
        // timeUtc above is a separate key.
        const val timeEpochUtc = "timeEpochUtc"
        const val placementType = "placementType"

        const val applicationState = "applicationState"
        const val batterySaving = "batterySaving"
        const val batteryLevel = "batteryLevel"
        const val connectionType = "connectionType"
        const val orientation = "orientation"
        const val carrier = "carrier"
        const val appName = "appName"
        const val appVersionName = "appVersionName"
        const val appVersionCode = "appVersionCode"

        //SessionData
        const val platform = "platform"
        const val userAgent = "userAgent"
        const val locale = "locale"
        const val placementId = "placementId"
        // Units exist only in the key text: the Milli and Sec suffixes mark the unit a value is
        // expected in, so timeToFirstPlayMilli and totalPlaybackTimeSec below use different units.
        const val timeToFirstPlayMilli = "timeToFirstPlayMilli"
        const val totalPlaybackTimeSec = "totalPlaybackTimeSec"
        const val firstAttachCount = "firstAttachCount"
        const val tagsDownloadedCount = "tagsDownloadedCount"
        const val tagNotReadyCount = "tagNotReadyCount"
        const val impressionsCount = "impressionsCount"
        const val placementDisplayedNoTagCount = "placementDisplayedNoTagCount"
        const val inventoryCount = "inventoryCount"
        const val clientCountry = "clientCountry"
        // The key string carries a Milli suffix that the constant name lacks, so searching emitted
        // data for the constant name will not find this key.
        const val retentionTimeConfig = "retentionTimeConfigMilli"
        const val lastConfigTime = "lastConfigTime"
        const val tagAvailable = "tagAvailable"
        // Unlike retentionTimeConfigMilli, this key has no unit suffix.
        const val actualRetentionTime = "actualRetentionTime"

        //Display Data
        const val hasPlayer = "hasPlayer"
        const val displayData = "displayData"
        const val playbackState = "playbackState"

        //Location Data
        const val latitude = "latitude"
        // Location keys are kept apart from the session group, and accuracyMeters states its unit
        // in the key itself.
        const val longitude = "longitude"
        const val accuracyMeters = "accuracyMeters"

        const val description = "description"
        const val state = "state"
        const val message = "message"
        const val oldState = "oldState"

        const val name = "name"
        const val time = "time"
        const val chunkNumber = "chunkNumber"
        const val tryNumber = "tryNumber"
        const val severity = "severity"
        const val ageMillis = "ageMillis"
        const val externalId = "externalId"
        const val appUserId = "appUserId"
        const val publisherId = "publisherId"
        const val placementsDisplayedCount = "placementsDisplayedCount"
        const val movedToFloatingCount = "movedToFloatingCount"
        const val movedToFullscreenCount = "movedToFullscreenCount"
        const val userInteractionsCount = "userInteractionsCount"
        const val eventsCont = "eventsCount"
        const val availableRam = "availableRam"
        // The Mb suffix is part of the key itself, like the Milli suffixes nearby.
        const val dbSizeMb = "dbSizeMb"
        const val durationMilli = "durationMilli"
        const val initDurationMilli = "initDurationMilli"
        const val avgTimeToAttachMilli = "avgTimeToAttachMilli"
        const val count = "count"
        const val tagId = "tagId"
        const val errorsCount = "errorsCount"
        const val exceptionsCount = "exceptionsCount"

    }

    /**
     * Names of analytics events. As with Dimensions, the string value is what appears in emitted
     * data, and every value here is distinct, so each event name belongs to exactly one constant.
     */
    object Metrics {
        const val MonetizedPageView = "monetizedPageView"
        const val LifecycleEvent = "lifecycleEvent"
        const val PlayerCreated = "playerCreated"
        const val PlayerReleased = "playerReleased"
        const val PlacementCreated = "placementCreated"
        const val PlacementAttached = "placementAttached"
        const val PlacementDetached = "placementDetached"
        const val PlacementHidden = "placementHidden"
        const val PlacementDisplayed =
            "placementDisplayed"
        const val PlacementDisplayedWithoutTag = "placementDisplayedWithoutTag"
        /**
         * Constant names and values differ here: TagRequested emits tagInit, TagRequestFailed
         * emits tagConfigFailure and TagReceived emits tagConfigSuccess. Renaming a constant
         * leaves emitted data unchanged, while editing a value changes it.
         */
        const val TagRequested = "tagInit"
        const val TagRequestFailed = "tagConfigFailure"
        const val TagReceived = "tagConfigSuccess"


        /**
         * Emits playbackEvent, not playerEvent.
         */
        const val PlayerEvent = "playbackEvent"
        const val UserInteraction = "userInteraction"
        const val NativePlayerEvent = "nativePlayerEvent"
        const val JsNativeEvent = "jsNativeEvent"
        const val JsPlayerEvent = "jsPlayerEvent"

        const val PlayerSelectedToPlay = "playerSelectedToPlay"
        const val PlayerFirstPlay = "playerFirstPlay"
        const val PlayerStateChanged = "playerStateChanged"
        const val PlayerAttachedToPlacement = "playerAttachedToPlacement"
        const val PlayerDetachedFromPlacement = "playerDetachedFromPlacement"
        const val PlayerFirstAttachedToPlacement = "PlayerFirstAttachedToPlacement"
        const val PlayerDetached = "playerDetached"
        const val MovedToFloating = "movedToFloating"
        const val MovedToFullscreen = "movedToFullscreen"
        const val ApiCall = "apiCall"
        const val InitCompleted = "initCompleted"
        const val Error = "error"
        const val Misuse = "misuse"

        /**
         * Session boundaries are two separate event names rather than one event with a state
         * field.
         */
        const val SessionStart = "sessionStart"
        const val SessionEnd = "sessionEnd"
        const val OrientationChange = "orientationChange"
        /**
         * Emits networkConnection, without the StateChanged part of the constant name.
         */
        const val NetworkConnectionStateChanged = "networkConnection"
        const val SetExternalIdentity = "setExternalIdentity"
    }
}
