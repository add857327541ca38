/*
 * Turns analytics events and player tags into flat string-keyed maps for logging. toMap builds
 * each map in layers: the event type ordinal and name, then a duration for continuous End or
 * Failed events, then the tag's report data, then the per-event fields from getEventData, and last
 * the global exception data from globalAnalyticsDataProvider. Each putAll overwrites keys that are
 * already present, so a later layer wins over an earlier one with the same key. Small private
 * helpers turn player states, player events and JS bridge messages into short strings for these
 * maps.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.activities.globalAnalyticsDataProvider
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.MockAnalyticsEvent
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.utils.DisplayData

/**
 * Takes a snapshot of the tag's current values. Placement id and type are null while the tag has
 * no placement, and macros become an empty map when initData has none. If a macro key repeats,
 * associate keeps the last value.
 */
internal fun PlayerTag.toReportData(): TagReportData {
    return TagReportData(
        tagId.value,
        publisherId,
        attachedToPlacement.value?.placementId?.value,
        attachedToPlacement.value?.type,
        hasPlayer,
        playingState.value.getAnalyticsDescription(),
        initData.macros?.associate { it.key to it.value } ?: emptyMap()
    )
}

internal fun AnalyticsEvent.toMap(): Map<String, Any?> {
    val result = mutableMapOf<String, Any?>()
    // The ordinal follows the declaration order of the type's enum constants, so reordering them
    // changes the number that is logged.
    result["eventType"] = type.ordinal
    result["event"] = getEventName()
    // Only continuous End and Failed events get a duration at this stage; other events add their
    // own durations in getEventData.
    when (this) {
        is AnalyticsEvent.Continuous.End -> {
            result["durationMilli"] = durationMilli
        }

        is AnalyticsEvent.Continuous.Failed -> {
            result["durationMilli"] = durationMilli
        }

        else -> {}
    }
    // Events without tag data skip this layer. Event fields added next replace any tag field that
    // has the same key.
    tagReportData?.let { result.putAll(it.toMap()) }
    result.putAll(getEventData())
    // Added last, so these keys override same-named keys from the event or the tag.
    result.putAll(globalAnalyticsDataProvider.getBasicExceptionData())
    return result
}

/**
 * This is a when expression with no else branch, so a new AnalyticsEvent subtype will not compile
 * until it gets a name here. ExternalEvent is the only case whose name comes from the event itself
 * rather than a fixed string.
 */
private fun AnalyticsEvent.getEventName() =
    when (this) {
        is AnalyticsEvent.ApiCall -> "apiCall"
        is AnalyticsEvent.TagReceived -> "tagConfigSuccess"
        is AnalyticsEvent.TagRequestFailed -> "tagConfigFailure"
        is AnalyticsEvent.TagRequested -> "tagInit"
        is AnalyticsEvent.Error -> "error"
        is AnalyticsEvent.Misuse -> "misuse"
        is AnalyticsEvent.NetworkConnectionStateChanged -> "networkConnection"
        is AnalyticsEvent.JsNativeEvent -> "jsNativeEvent"
        is AnalyticsEvent.JsPlayerEvent -> "jsPlayerEvent"
        is AnalyticsEvent.LifecycleEvent -> "lifecycleEvent"
        is AnalyticsEvent.NativePlayerEvent -> "nativePlayerEvent"
        is AnalyticsEvent.OrientationChange -> "orientationChange"
        is AnalyticsEvent.PlacementAttached -> "placementAttached"
        is AnalyticsEvent.PlacementCreated -> "placementCreated"
        is AnalyticsEvent.PlacementDetached -> "placementDetached"
        is AnalyticsEvent.PlayerEvent -> "playbackEvent"
        is AnalyticsEvent.PlayerAttachedToPlacement -> "playerAttachedToPlacement"
        is AnalyticsEvent.PlayerCreated -> "playerCreated"
        is AnalyticsEvent.PlayerDetachedFromPlacement -> "playerDetachedFromPlacement"
        is AnalyticsEvent.PlayerReleased -> "playerReleased"
        is AnalyticsEvent.PlayerSelectedToPlay -> "playerSelectedToPlay"
        is AnalyticsEvent.PlayerStateChanged -> "playerStateChanged"
        is AnalyticsEvent.UserInteraction -> "userInteraction"
        is AnalyticsEvent.PlacementDisplayed -> "placementDisplayed"
        is AnalyticsEvent.PlacementHidden -> "placementHidden"
        is AnalyticsEvent.SessionStart -> "sessionStart"
        is AnalyticsEvent.InitCompleted -> "initCompleted"
        is AnalyticsEvent.PlayerFirstAttachedToPlacement -> "PlayerFirstAttachedToPlacement"
        is AnalyticsEvent.PlayerDetached -> "playerDetached"
        is AnalyticsEvent.MonetizedPageView -> "monetizedPageView"
        is AnalyticsEvent.MonetizedPageViewNow -> "MonetizedPageViewNow"
        is AnalyticsEvent.MovedToFloating -> "movedToFloating"
        is AnalyticsEvent.MovedToFullscreen -> "movedToFullscreen"
        is AnalyticsEvent.PlayerFirstPlay -> "playerFirstPlay"
        is AnalyticsEvent.PlacementDisplayedWithoutTag -> "placementDisplayedWithoutTag"
        is AnalyticsEvent.ExternalEvent -> this.extEvent
        is MockAnalyticsEvent -> "mockEvent"
    }

/**
 * Builds the payload for a single event, following the same subtype order as getEventName.
 * Subtypes with nothing to add fall into the shared empty branch at the end.
 */
private fun AnalyticsEvent.getEventData(): Map<String, Any?> {
    val result = mutableMapOf<String, Any?>()
    when (this) {
        is AnalyticsEvent.ApiCall -> {
            result["name"] = name
            // params is merged after "name", so a params entry keyed "name" replaces it.
            result.putAll(params)
        }

        is AnalyticsEvent.TagRequestFailed -> {
            result["message"] = message
        }

        is AnalyticsEvent.TagRequested -> {
            result["tryNumber"] = tryNumber
        }

        is AnalyticsEvent.TagReceived -> {
            result["tryNumber"] = tryNumber
        }

        is AnalyticsEvent.Error -> {
            result["name"] = name
            // "description" is added only when the message is non-null. The additionalData merged
            // below can still overwrite both "name" and "description".
            message?.let { result["description"] = it }
            if (this.additionalData.isNotEmpty()) {
                result.putAll(this.additionalData)
            }
        }

        is AnalyticsEvent.Misuse -> {
            result["name"] = name
            result["description"] = reason
            result.putAll(additionalData)
        }

        is AnalyticsEvent.NetworkConnectionStateChanged -> {
            // The value here is the boolean itself, so "description" does not always hold a string
            // across event types.
            result["description"] = isConnected
        }

        is AnalyticsEvent.JsNativeEvent -> {
            result["description"] = event.getDescription()
        }

        is AnalyticsEvent.JsPlayerEvent -> {
            result["description"] = event.getDescription()
        }

        is AnalyticsEvent.LifecycleEvent -> {
            result["description"] = event.name
        }

        is AnalyticsEvent.NativePlayerEvent -> {
            result["description"] = event.getDescription()
        }

        is AnalyticsEvent.OrientationChange -> {
            result["description"] = orientation
        }

        is AnalyticsEvent.PlayerEvent -> {
            result["description"] = event.getDescription()
            // The state is rendered with toString, not with the analytics description used for tag
            // report data.
            result["state"] = playerState.getDescription()
        }

        is AnalyticsEvent.PlayerAttachedToPlacement -> {
            result["durationMilli"] = placementDisplayedDurationMilli
        }

        is AnalyticsEvent.PlayerFirstAttachedToPlacement -> {
            result["durationMilli"] = placementDisplayedDurationMilli
        }

        is AnalyticsEvent.PlayerCreated -> {
            result["durationMilli"] = tagExistsDurationMilli
        }

        is AnalyticsEvent.PlayerDetachedFromPlacement -> {
            result["durationMilli"] = attachedDurationMilli
        }

        is AnalyticsEvent.PlayerReleased -> {
            result["retentionTimeConfigMilli"] = retentionTimeConfigMilli
            // The configured retention time and the actual retention time are logged side by side
            // so the two can be compared.
            result["actualRetentionTime"] = actualRetentionTimeMilli
        }

        is AnalyticsEvent.PlayerStateChanged -> {
            result["oldState"] = oldState.getDescription()
            result["state"] = newState.getDescription()
        }

        is AnalyticsEvent.UserInteraction -> {
            result["description"] = name
        }

        is AnalyticsEvent.PlacementHidden -> {
            result["durationMilli"] = displayedDurationMilli
            result["placementId"] = placementId
        }

        is AnalyticsEvent.PlacementDisplayed -> {
            result["count"] = displayCount
            result["placementId"] = placementId
            // The key is left out entirely when tagAvailable is null, so consumers see a missing
            // key rather than a null value.
            tagAvailable?.let { result["tagAvailable"] = it }
        }

        is AnalyticsEvent.InitCompleted -> {
            result["durationMilli"] = durationMilli
        }

        is AnalyticsEvent.PlacementDetached -> {
            result["durationMilli"] = displayDurationMilli
        }

        is AnalyticsEvent.PlayerDetached -> {
            result["durationMilli"] = totalPlayDurationMilli
        }

        is AnalyticsEvent.PlayerFirstPlay -> {
            result["durationMilli"] = placementDisplayTimeMilli
        }

        is AnalyticsEvent.ExternalEvent -> {
            // A null params map adds nothing; the event name for this case comes from extEvent in
            // getEventName.
            this.params?.let { result.putAll(it) }
        }

        is AnalyticsEvent.PlacementAttached,
        is AnalyticsEvent.PlacementCreated,
        is AnalyticsEvent.PlayerSelectedToPlay,
        is AnalyticsEvent.SessionStart,
        is AnalyticsEvent.MonetizedPageView,
        is AnalyticsEvent.MonetizedPageViewNow,
        is AnalyticsEvent.MovedToFloating,
        is AnalyticsEvent.MovedToFullscreen,
        is AnalyticsEvent.PlacementDisplayedWithoutTag,
        is MockAnalyticsEvent -> {
            //no extra data, nothing to do
        }
    }

    return result
}

/**
 * Height comes before width. For example, heightPx 1920, widthPx 1080, scale 2.625 and
 * screenSizeInch 6.1 give "[1920,1080,2.625,6.1]".
 */
fun DisplayData.toArrayString() = "[$heightPx,$widthPx,$scale,$screenSizeInch]"

/**
 * Anonymous classes have no simple name, so they are reported as "unknown".
 */
private fun JsNativeIncoming.getDescription() = this::class.simpleName ?: "unknown"

private fun JsPlayerIncoming.getDescription() = this::class.simpleName ?: "unknown"

private fun JsNativeOutgoing.getDescription() = this::class.simpleName ?: "unknown"

/**
 * Uses the name of the event's type enum, so different events of the same type look identical in
 * the log.
 */
private fun AdPlayerEvent.getDescription() = this.type.name

private fun AdPlayerPlayingState.getDescription() = this.toString()

/**
 * Content is reported only by its class name, and a null content prints as "null". For example, a
 * Playing state with no content gives "playing-content-null-displayMode-" followed by the
 * displayMode value.
 */
private fun AdPlayerPlayingState.getAnalyticsDescription(): String =
    when (this) {
        is AdPlayerPlayingState.Initial -> "initial"
        is AdPlayerPlayingState.NotPlaying -> "notPlaying-content-${this.content?.let { it::class.simpleName }}-displayMode-${this.displayMode}"
        is AdPlayerPlayingState.Playing -> "playing-content-${this.content?.let { it::class.simpleName }}-displayMode-${this.displayMode}"
        is AdPlayerPlayingState.Display -> "display"
        is AdPlayerPlayingState.Ready -> "ready"
    }
