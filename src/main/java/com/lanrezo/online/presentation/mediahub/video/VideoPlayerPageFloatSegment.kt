/*
 * Returns the current segment, with its initial and target gesture states, of the player gesture
 * transition.
 */
package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.animation.core.Transition

class VideoPlayerPageFloatSegment(private val transition: Transition<PlayerGestureState>) {
    operator fun invoke(): Transition.Segment<PlayerGestureState> {
        return transition.segment
    }
}
