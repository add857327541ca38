/*
 * Two singleton states telling whether a tag has a video, with readable string forms.
 */
package com.github.landazo.video

sealed class AniviewTagState {

    object HaveVideo : AniviewTagState() {
        override fun toString() = "HaveVideo"
    }

    object HaveNoVideo : AniviewTagState() {
        override fun toString() = "HaveNoVideo"
    }
}
