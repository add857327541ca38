/*
 * Supplies the spring spec for Float values animated by the player gesture transition.
 */
package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

class VideoPlayerPageFloatSpringSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<PlayerGestureState>): SpringSpec<Float> {
        // The segment is ignored, so every state change gets the default spring.
        return spring()
    }
}
