/*
 * Captures the ConstraintLayout container's current state each time it is invoked: the first
 * capture fills both start and end, and every later one is offered to the channel.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // Start and end are only assigned together, so a null in either means no capture has been
        // taken yet; trySend does not suspend, and a failed send drops that capture.
        if (start.value == null || end.value == null) {
            start.value = rawConstraintSet
            end.value = start.value
        } else {
            channel.trySend(rawConstraintSet)
        }

    }
}
