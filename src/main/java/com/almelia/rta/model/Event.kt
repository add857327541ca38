package com.almelia.rta.model

import com.google.gson.annotations.SerializedName
import com.almelia.rta.manager.JsonExclude
import java.util.concurrent.TimeUnit

/**
 * The representation of an individual analytics event
 *
 * @property type An identifier for the type of event.
 * @property ref Resource of the source page, the event occurred on, for which the event is an action
 * @property resource Resource of the current page, the user is on, that the event made him go to
 * @property time The time the event was reported.
 * @property args Additional parameters to describe the event. Its contents is dependent on the type
 * of the event.
 *
 */

data class Event(
        @JsonExclude
        val ref: Resource? = null,
        @JsonExclude
        val resource: Resource,
        @SerializedName("t")
        val type: String,
        @SerializedName("d")
        val time: Long = System.currentTimeMillis(),
        @SerializedName("a")
        val args: Map<String, Any>? = null
) {

    companion object {
        val TYPE_PAGE_MAP = "page_map"
        val TYPE_REPORT = "report"
        val TYPE_UNLOAD = "unload"

        fun newEvent(): Builder {
            return Builder(TYPE_PAGE_MAP)
        }

        fun newNotificationEvent(): Builder {
            return Builder("pushnotification")
        }

        fun newShareEvent(): Builder {
            return Builder("share")
        }

        fun newUnloadEvent(): Builder {
            return Builder(TYPE_UNLOAD)
        }

        fun newVideoEvent(): Builder {
            return Builder("video-event")
        }

        fun newViewEvent(): Builder {
            return Builder(TYPE_REPORT)
        }
    }

    /**
     * The type is fixed when the builder is made; the companion factories pick it.
     */
    class Builder(val type: String) {

        var ref: Resource? = null
        var resource: Resource? = null
        /**
         * Defaults to when the builder was created, not when build() runs.
         */
        var time: Long = System.currentTimeMillis()
        var args: MutableMap<String, Any> = mutableMapOf()

        /**
         * Returns null rather than throwing when no resource was set, since every Event needs one.
         * Args are copied with toMap, so later builder edits leave the built event unchanged.
         */
        fun build(): Event? {
            if (resource == null) {
                return null
            }
            return Event(
                    ref,
                    resource!!,
                    type,
                    time,
                    args.toMap())
        }

        /**
         * Stores the value in milliseconds; setTime(5, TimeUnit.SECONDS) gives 5000.
         */
        fun setTime(time: Long, unit: TimeUnit): Builder {
            this.time = unit.toMillis(time)
            return this
        }
    }
}
