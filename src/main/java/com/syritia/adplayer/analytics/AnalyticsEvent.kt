/*
 * Defines the sealed family of analytics records the ad player emits. Each instance carries an
 * AnalyticsEventType, optional TagReportData about the tag or placement involved, and timestamps
 * taken when it is constructed. Subclasses get their TagReportData in one of three ways: from a
 * PlayerTag through the protected secondary constructor, directly from placement and tag
 * identifiers, or through the companion's buildData helper, which lets a caller fill in a blank
 * TagReportData with a lambda. The Continuous branch groups start, end and failed records that
 * share an id, and its End and Failed records hold a mutable duration. Most subclasses override
 * toString to print a multi-line, margin-trimmed description with the time in ISO 8601 form for
 * the current time zone.
 */
package com.syritia.adplayer.analytics

import androidx.lifecycle.Lifecycle

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.TagId
import com.syritia.adplayer.analytics.logger.toReportData
import com.syritia.adplayer.analytics.logger.TagReportData
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.toIos8601WithTimezone

/**
 * Sealed, so every event kind is declared in this file and a when over AnalyticsEvent can be
 * exhaustive; adding a subclass affects every such exhaustive when.
 */
internal sealed class AnalyticsEvent(
    val type: AnalyticsEventType,
    val tagReportData: TagReportData?,
) {
    /**
     * Set once in the property initializer, so it reflects when the event object was built, not
     * when it is later logged or sent. Every subclass toString formats this field.
     */
    val timeEpoch: Long = TimeUtils.currentTime
    /**
     * Private and printed only by the base toString. Subclasses that override toString never show
     * it, while PlacementDisplayedWithoutTag and SessionStart inherit the base toString and do
     * show it.
     */
    private val timeEpochUtc: Long = TimeUtils.currentTimeUtc

    /**
     * Overload for events tied to a PlayerTag. A null tag gives null tagReportData; otherwise the
     * tag is converted once with toReportData. The primary constructor also takes a nullable
     * parameter, so a literal null would match both overloads. Callers therefore cast it to
     * PlayerTag? to pick this one, which is why subclasses write null as PlayerTag?.
     */
    protected constructor(
        type: AnalyticsEventType,
        playerTag: PlayerTag?,
    ) : this(
        type = type,
        tagReportData =
            playerTag?.run {
                // Inside run the parameter is already smart-cast to non-null, so referring to
                // playerTag directly is equivalent to using the receiver.
                playerTag.toReportData()
            },
    )

    /**
     * Fallback for subclasses that do not override it. It prints the raw epoch numbers rather than
     * a formatted date and includes timeEpochUtc.
     */
    override fun toString(): String {
        return "${this::class.simpleName}(type=$type, timeEpoch=$timeEpoch, timeEpochUtc=$timeEpochUtc)"
    }

    /**
     * Every Continuous record is typed DEBUG, whatever its subclass. Start, End and Failed each
     * carry an id, so a consumer can match a Start with the End or Failed record that has the same
     * id.
     */
    sealed class Continuous(
        tagReportData: TagReportData?,
    ) : AnalyticsEvent(
        type = AnalyticsEventType.DEBUG,
        tagReportData = tagReportData,
    ) {
        sealed class Start(
            val id: String,
            tag: TagReportData?,
        ) : Continuous(tag)

        sealed class End(
            val id: String,
            tag: TagReportData?,
        ) : Continuous(tag) {
            /**
             * Starts at -1 as a not-yet-measured marker. It is a var so it can be assigned after
             * construction; if nothing assigns it, toString prints -1.
             */
            var durationMilli = -1L
        }

        sealed class Failed(
            val id: String,
            tag: TagReportData?,
        ) : Continuous(tag) {
            /**
             * Same -1 default and mutability as End.durationMilli; TagRequestFailed prints it next
             * to the failure message.
             */
            var durationMilli = -1L
        }
    }

    /**
     * Opens a tag-request pair, using the tagId as the Continuous id that TagReceived or
     * TagRequestFailed reuse for the same tag. tryNumber is kept only as a field and is not copied
     * into the TagReportData.
     */
    class TagRequested(
        val tagId: String,
        publisherId: String,
        val tryNumber: Int,
        customParameters: Map<String, String>,
    ) : Continuous.Start(
            id = tagId,
            tag =
                TagReportData(
                    tagId = tagId,
                    publisherId = publisherId,
                    customParameters = customParameters,
                ),
        ) {
        override fun toString(): String {
            // Reads tagId and publisherId back from tagReportData. Take tagId t1, publisherId p1
            // and tryNumber 2. The output is six lines: TagRequested(, then tagId='t1', , then
            // publisherId='p1', , then tryNumber=2, type=DEBUG, , then the formatted time, then a
            // closing parenthesis. trimMargin removes everything up to each leading bar but keeps
            // the trailing comma and space.
            return """
                |TagRequested(
                |tagId='${tagReportData?.tagId}', 
                |publisherId='${tagReportData?.publisherId}', 
                |tryNumber=$tryNumber, type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Success counterpart of TagRequested under the same id. durationMilli comes from
     * Continuous.End rather than a constructor parameter, so it reads -1 until something assigns
     * it.
     */
    class TagReceived(
        val tagId: String,
        publisherId: String,
        val tryNumber: Int,
        customParameters: Map<String, String>,
    ) : Continuous.End(
            id = tagId,
            tag =
                TagReportData(
                    tagId = tagId,
                    publisherId = publisherId,
                    customParameters = customParameters,
                ),
        ) {
        override fun toString(): String {
            return """
                |TagReceived(
                |tagId='${tagReportData?.tagId}', 
                |publisherId='${tagReportData?.publisherId}', 
                |tryNumber=$tryNumber, 
                |durationMilli=$durationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Failure counterpart of TagRequested under the same id. The message is held on this object
     * only, not in the TagReportData.
     */
    class TagRequestFailed(
        val tagId: String,
        publisherId: String,
        val message: String,
        val tryNumber: Int,
        customParameters: Map<String, String>,
    ) : Continuous.Failed(
            id = tagId,
            tag =
                TagReportData(
                    tagId = tagId,
                    publisherId = publisherId,
                    customParameters = customParameters,
                ),
        ) {
        override fun toString(): String {
            return """
                |TagRequestFailed(
                |tagId='${tagReportData?.tagId}', 
                |publisherId='${tagReportData?.publisherId}', 
                |message='$message', 
                |tryNumber=$tryNumber, 
                |durationMilli=$durationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Carries no tag, so tagReportData is null. Its duration is fixed at construction, unlike the
     * mutable durations of the Continuous records.
     */
    class InitCompleted(val durationMilli: Long) : AnalyticsEvent(AnalyticsEventType.DEBUG, null as PlayerTag?) {
        override fun toString(): String {
            return """
                |InitCompleted(
                |durationMilli=$durationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Wraps an androidx.lifecycle Lifecycle.Event value such as ON_START or ON_STOP. No tag is
     * attached.
     */
    class LifecycleEvent(val event: Lifecycle.Event) : AnalyticsEvent(AnalyticsEventType.DEBUG, null as PlayerTag?) {
        override fun toString(): String {
            return """
                |LifecycleEvent(
                |event=$event, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Holds a JsPlayerIncoming value with the tag's report data. Casting the non-null tag to
     * PlayerTag? routes it through the secondary constructor, which calls toReportData.
     */
    class JsPlayerEvent(
        tag: PlayerTag,
        val event: JsPlayerIncoming,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |JsPlayerEvent(
                |tag='$tagReportData', 
                |event='$event', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Same shape as JsPlayerEvent but holding a JsNativeIncoming value; the event is printed
     * through its own toString.
     */
    class JsNativeEvent(
        tag: PlayerTag,
        val event: JsNativeIncoming,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |JsNativeEvent(
                |tag='$tagReportData', 
                |event='$event', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Holds a JsNativeOutgoing value, whereas the two JS event classes above hold incoming types.
     */
    class NativePlayerEvent(
        tag: PlayerTag,
        val event: JsNativeOutgoing,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |NativePlayerEvent(
                |tag='$tagReportData', 
                |event='$event', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Has the same fields as PlayerAttachedToPlacement; only the class and printed label differ,
     * so consumers tell a first attachment from a later one by type.
     */
    class PlayerFirstAttachedToPlacement(
        tag: PlayerTag,
        val placementDisplayedDurationMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlayerFirstAttachedToPlacement(
                |tag='$tagReportData', 
                |placementDisplayedDurationMilli=$placementDisplayedDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    class PlayerAttachedToPlacement(
        tag: PlayerTag,
        val placementDisplayedDurationMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlayerAttachedToPlacement(
                |tag='$tagReportData', 
                |placementDisplayedDurationMilli=$placementDisplayedDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * attachedDurationMilli is supplied by the caller; this class does not derive it from any
     * earlier attach event.
     */
    class PlayerDetachedFromPlacement(
        tag: PlayerTag,
        val attachedDurationMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlayerDetachedFromPlacement(
                |tag='$tagReportData', 
                |attachedDurationMilli=$attachedDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * placementDisplayTimeMilli is a caller-supplied value. Its name differs from the
     * placementDisplayedDurationMilli used by the attach and monetization events.
     */
    class PlayerFirstPlay(
        tag: PlayerTag,
        val placementDisplayTimeMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlayerFirstPlay(
                |tag='$tagReportData', 
                |placementDisplayTimeMilli=$placementDisplayTimeMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    class MonetizedPageView(
        tag: PlayerTag,
        val placementDisplayedDurationMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        /**
         * Printed under the label MonetizePageView rather than the class name, so text searches
         * over logs must use that spelling.
         */
        override fun toString(): String {
            return """
                |MonetizePageView(
                |tag='$tagReportData', 
                |placementDisplayedDurationMilli=$placementDisplayedDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Same fields as MonetizedPageView and printed as MonetizePageViewNow; only the class tells
     * the two apart.
     */
    class MonetizedPageViewNow(
        tag: PlayerTag,
        val placementDisplayedDurationMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |MonetizePageViewNow(
                |tag='$tagReportData', 
                |placementDisplayedDurationMilli=$placementDisplayedDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Holds both the configured and the actual retention time, so the two can be compared from one
     * record.
     */
    class PlayerReleased(
        tag: PlayerTag,
        val retentionTimeConfigMilli: Long,
        val actualRetentionTimeMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        /**
         * The configured value is printed under the key retentionTimeMilli, not under its property
         * name.
         */
        override fun toString(): String {
            return """
                |PlayerReleased(
                |tag='$tagReportData', 
                |retentionTimeMilli=$retentionTimeConfigMilli, 
                |actualRetentionTimeMilli=$actualRetentionTimeMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * totalPlayDurationMilli is supplied by the caller and printed as given.
     */
    class PlayerDetached(
        tag: PlayerTag,
        val totalPlayDurationMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlayerDetached(
                |tag='$tagReportData', 
                |totalPlayDurationMilli=$totalPlayDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * As a data class, equals and hashCode use only orientation. Two events for the same
     * orientation therefore compare equal even though their timestamps differ. The explicit
     * toString replaces the generated one.
     */
    data class OrientationChange(val orientation: String) : AnalyticsEvent(AnalyticsEventType.DEBUG, null as PlayerTag?) {
        override fun toString(): String {
            return """
                |OrientationChange(
                |orientation='$orientation', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Follows the same data-class equality as OrientationChange: only isConnected takes part, so
     * any two disconnection events are equal.
     */
    data class NetworkConnectionStateChanged(val isConnected: Boolean) : AnalyticsEvent(
        AnalyticsEventType.DEBUG,
        null as PlayerTag?,
    ) {
        override fun toString(): String {
            return """
                |NetworkConnectionStateChanged(
                |isConnected='$isConnected', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Typed MISUSE. buildData creates the TagReportData only when a builder lambda is given;
     * otherwise it is null. additionalData defaults to an empty map.
     */
    class Misuse(
        val name: String,
        val reason: String,
        val additionalData: Map<String, Any> = emptyMap(),
        tagReportDataBuilder: ((TagReportData) -> Unit)? = null,
    ) : AnalyticsEvent(
            AnalyticsEventType.MISUSE,
            buildData(tagReportDataBuilder),
        ) {
        /**
         * Prints only name, type and time; reason and additionalData are reachable only through
         * the fields.
         */
        override fun toString(): String {
            return """
                |Misuse(
                |name='$name', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Typed ERROR and built through buildData like Misuse. Unlike Misuse, its toString includes
     * message and additionalData, and an omitted message prints as 'null'.
     */
    class Error(
        val name: String,
        val message: String? = null,
        val additionalData: Map<String, Any> = emptyMap(),
        tagReportDataBuilder: ((TagReportData) -> Unit)? = null,
    ) : AnalyticsEvent(
            AnalyticsEventType.ERROR,
            buildData(tagReportDataBuilder),
        ) {
        override fun toString(): String {
            return """
                |Error(
                |name='$name', 
                |message='$message', 
                |additionalData=$additionalData, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Printed under the label PlaybackEvent. playerState is whatever state the caller passes in
     * with the event; nothing here checks it against the event.
     */
    class PlayerEvent(
        val event: AdPlayerEvent,
        tag: PlayerTag,
        val playerState: AdPlayerPlayingState,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlaybackEvent(
                |tag='$tagReportData', 
                |event='$event', 
                |playerState='$playerState', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * tagExistsDurationMilli is supplied by the caller and printed as given.
     */
    class PlayerCreated(
        tag: PlayerTag,
        val tagExistsDurationMilli: Long,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlayerCreated(
                |tag='$tagReportData', 
                |tagExistsDurationMilli=$tagExistsDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Takes a nullable tag, so it can be created without a player tag and then has null
     * tagReportData. No cast is needed because the parameter is already typed PlayerTag?.
     */
    class PlayerSelectedToPlay(tag: PlayerTag?) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag) {
        override fun toString(): String {
            return """
                |PlayerSelectedToPlay(
                |tag='$tagReportData', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Keeps the PlayerTag itself as a public property in addition to the derived tagReportData, so
     * consumers can read the tag as well as the old and new states.
     */
    class PlayerStateChanged(
        val tag: PlayerTag,
        val oldState: AdPlayerPlayingState,
        val newState: AdPlayerPlayingState,
    ) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag as PlayerTag?) {
        override fun toString(): String {
            return """
                |PlayerStateChanged(
                |tag='$tagReportData', 
                |oldState='$oldState', 
                |newState='$newState', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Builds its TagReportData from placement fields rather than from a PlayerTag. tagId is null
     * when no tag is given, and then the report data carries only placement id, placement type and
     * custom parameters.
     */
    class PlacementHidden(
        val placementId: PlacementId,
        tagId: TagId?,
        placementType: PlacementType,
        val displayedDurationMilli: Long,
        customParameters: Map<String, String>,
    ) : AnalyticsEvent(
            AnalyticsEventType.DEBUG,
            TagReportData(
                tagId = tagId?.value,
                placementId = placementId.value,
                placementType = placementType,
                customParameters = customParameters,
            ),
        ) {
        override fun toString(): String {
            return """
                |PlacementHidden(
                |tag='$tagReportData', 
                |displayedDurationMilli=$displayedDurationMilli, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * tagAvailable is nullable, giving three states: true, false or not known. It and
     * placementType are kept as fields but are not printed.
     */
    class PlacementDisplayed(
        val placementId: PlacementId,
        tagId: TagId?,
        val placementType: PlacementType,
        val displayCount: Int,
        val tagAvailable: Boolean?,
        customParameters: Map<String, String>,
    ) : AnalyticsEvent(
            AnalyticsEventType.DEBUG,
            TagReportData(
                tagId = tagId?.value,
                placementId = placementId.value,
                placementType = placementType,
                customParameters = customParameters,
            ),
        ) {
        override fun toString(): String {
            return """
                |PlacementDisplayed(
                |tag='$tagReportData', 
                |displayCount=$displayCount, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Has no fields and no toString override, so it prints through the base toString with raw
     * epoch values.
     */
    class PlacementDisplayedWithoutTag : AnalyticsEvent(AnalyticsEventType.DEBUG, null as PlayerTag?)

    /**
     * Builds the same placement-based TagReportData as PlacementHidden, without any duration.
     */
    class PlacementAttached(
        val placementId: PlacementId,
        tagId: TagId?,
        placementType: PlacementType,
        customParameters: Map<String, String>,
    ) : AnalyticsEvent(
            AnalyticsEventType.DEBUG,
            TagReportData(
                tagId = tagId?.value,
                placementId = placementId.value,
                placementType = placementType,
                customParameters = customParameters,
            ),
        ) {
        override fun toString(): String {
            return """
                |PlacementAttached(
                |tag='$tagReportData', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Uses named arguments for the base constructor, which has the same effect as the positional
     * form in the neighbouring placement events.
     */
    class PlacementDetached(
        val placementId: PlacementId,
        tagId: TagId?,
        placementType: PlacementType,
        val displayDurationMilli: Long,
        customParameters: Map<String, String>,
    ) : AnalyticsEvent(
            type = AnalyticsEventType.DEBUG,
            tagReportData =
                TagReportData(
                    tagId = tagId?.value,
                    placementId = placementId.value,
                    placementType = placementType,
                    customParameters = customParameters,
                ),
        ) {
        override fun toString(): String {
            return """
                |PlacementDetached(
                |tag='$tagReportData', 
                |type=$type, 
                |displayDurationMilli=$displayDurationMilli, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Passes an empty customParameters map, the only placement event in this file that does.
     * placementType is private, so outside code can read it only through tagReportData.
     */
    class PlacementCreated(
        val placementId: PlacementId,
        val tagId: TagId?,
        private val placementType: PlacementType,
    ) : AnalyticsEvent(
            AnalyticsEventType.DEBUG,
            TagReportData(
                tagId = tagId?.value,
                placementId = placementId.value,
                placementType = placementType,
                customParameters = emptyMap(),
            ),
        ) {
        override fun toString(): String {
            return """
                |PlacementCreated(
                |placementId='$placementId', 
                |tagId='$tagId', 
                |placementType='$placementType', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Takes a nullable tag, like MovedToFloating; a null tag leaves tagReportData null.
     */
    class MovedToFullscreen(tag: PlayerTag?) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag) {
        override fun toString(): String {
            return """
                |MovedToFullscreen(
                |tag='$tagReportData', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    class MovedToFloating(tag: PlayerTag?) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag) {
        override fun toString(): String {
            return """
                |MovedToFloating(
                |tag='$tagReportData', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * name identifies the interaction. The tag may be null, which leaves tagReportData null.
     */
    class UserInteraction(val name: String, tag: PlayerTag?) : AnalyticsEvent(AnalyticsEventType.DEBUG, tag) {
        override fun toString(): String {
            return """
                |UserInteraction(
                |tag='$tagReportData', 
                |name='$name', 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Typed SESSION_START with no tag. It has no toString override, so the base toString is used
     * and sessionId is not printed.
     */
    class SessionStart(val sessionId: String) : AnalyticsEvent(
        type = AnalyticsEventType.SESSION_START,
        playerTag = null,
    )

    /**
     * Typed EXTERNAL with no tag. params may be null, which toString prints as params=null rather
     * than as an empty map.
     */
    class ExternalEvent(
        val extEvent: String,
        val params: Map<String, String>?,
    ) : AnalyticsEvent(
            type = AnalyticsEventType.EXTERNAL,
            playerTag = null,
        ) {
        override fun toString(): String {
            return """
                |ExternalEvent(
                |extEvent='$extEvent', 
                |params=$params, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    /**
     * Typed API. params defaults to an empty map, and the TagReportData comes from buildData, as
     * in Misuse and Error.
     */
    class ApiCall(
        val name: String,
        val params: Map<String, Any> = emptyMap(),
        tagReportDataBuilder: ((TagReportData) -> Unit)? = null,
    ) : AnalyticsEvent(
            AnalyticsEventType.API,
            buildData(tagReportDataBuilder),
        ) {
        override fun toString(): String {
            return """
                |ApiCall(
                |name='$name', 
                |params=$params, 
                |type=$type, 
                |time=${timeEpoch.toIos8601WithTimezone(TimeUtils.currentTimeZone)}
                |)
                """.trimMargin()
        }
    }

    companion object {
        /**
         * Called while a subclass's superclass arguments are evaluated, before the instance
         * exists, so it must live in the companion rather than be an instance method. A null
         * builder returns null and the event has no tag data. Otherwise a TagReportData made with
         * its default arguments is handed to the builder to fill in and then returned. For
         * example, ApiCall("x") gets null, while ApiCall("x") with a builder gets the instance
         * that builder filled.
         */
        protected fun buildData(builder: ((TagReportData) -> Unit)?): TagReportData? {
            val tagReportData =
                builder?.let {
                    val data = TagReportData()
                    it.invoke(data)
                    data
                }
            return tagReportData
        }
    }
}
