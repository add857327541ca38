/*
 * Supplies the finite animation spec for a comment background colour driven by a Transition over
 * MutableState<Color> values. The segment argument is never read, so every state change in that
 * transition gets the same fixed tween.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Suppress("UNUSED_PARAMETER")
internal class CommentBgColourSpec internal constructor() {
    @Composable
    operator fun invoke(segment: Transition.Segment<MutableState<Color>>): FiniteAnimationSpec<Color> {
        // 2 second colour animation that starts after a 3 second delay
        return tween(durationMillis = 2000, delayMillis = 3000)
    }
}
