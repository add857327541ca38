/*
 * Wraps a clone of the layout scope's container as a RawConstraintSet; the first call seeds both
 * the start and end states, and later calls send the snapshot to the channel.
 */
package com.lanrezo.online.presentation.podcast

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintLayoutSnapshotLambda(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val constraintSet = scope.containerObject.clone()
        val rawConstraintSet = RawConstraintSet(constraintSet)
        if (start.value != null && end.value != null) {
            // trySend does not suspend, so if the channel cannot take the element, this snapshot
            // is dropped.
            channel.trySend(rawConstraintSet)
        } else {
            start.value = rawConstraintSet
            end.value = start.value
        }
    }
}
