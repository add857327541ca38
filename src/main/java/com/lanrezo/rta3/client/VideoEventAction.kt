/*
 * Pairs each kind of video event with a dotted string value and looks kinds up by that string.
 */
package com.lanrezo.rta3.client

enum class VideoEventAction(val value: String) {
    AdvertStarted("video.advert-started"),
    AdvertCompleted("video.advert-completed"),
    StreamStarted("video.stream-started"),
    ContentStarted("video.content-started"),
    ContentProgress("video.progress"),
    ContentFinished("video.content-completed");

    companion object {
        /**
         * Scans the constants in order and returns null when no value matches exactly, case
         * included.
         */
        fun fromValue(value: String): VideoEventAction? = values().firstOrNull { it.value == value }
    }

}
