/*
 * Returns the PlayerGestureState that the gesture transition is currently animating toward, for Dp
 * values.
 */
package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.animation.core.Transition

class VideoPlayerPageDpTargetState(private val transition: Transition<PlayerGestureState>) {
    operator fun invoke(): PlayerGestureState {
        return transition.targetState
    }
}
