/*
 * Playback milestones in order. Only STARTED has no dedicated placement event.
 */
package com.github.landazo.placement

enum class VideoProgress {
    STARTED,

    FIRST_QUARTILE,

    MIDPOINT,

    THIRD_QUARTILE,

    COMPLETE,
}
