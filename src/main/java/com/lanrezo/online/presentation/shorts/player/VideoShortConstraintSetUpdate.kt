/*
 * Function object that clones the layout scope's container into a RawConstraintSet each time it is
 * invoked. The start and end states and the channel are shared with the caller, and the first call
 * fills both states while later calls send the new set on the channel.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class VideoShortConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val result = RawConstraintSet(scope.containerObject.clone())

        // The first pass seeds both sets; later passes publish the new set to the channel.
        if (start.value == null || end.value == null) {
            start.value = result
            // After the first pass, start and end hold the same set instance.
            end.value = start.value
        } else {
            // trySend never suspends, so invoke stays a plain call.
            channel.trySend(result)
        }
    }
}
