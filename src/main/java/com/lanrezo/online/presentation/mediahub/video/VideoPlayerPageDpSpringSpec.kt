/*
 * Supplies the spring spec for Dp values animated by the player gesture transition.
 */
package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

class VideoPlayerPageDpSpringSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<PlayerGestureState>): SpringSpec<Dp> {
        // The segment is ignored, so every state change uses the same default spring, settling at
        // the Dp visibility threshold.
        return spring(visibilityThreshold = Dp.VisibilityThreshold)
    }
}
