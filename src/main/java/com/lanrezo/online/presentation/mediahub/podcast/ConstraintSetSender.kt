/*
 * Snapshots a ConstraintLayout scope's current constraints each time it is called; the shared
 * start and end states decide whether a snapshot seeds them or goes to the channel.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetSender(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : Function0<Unit> {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // The first snapshot becomes both start and end; later snapshots are sent on the channel
        if (start.value != null && end.value != null) {
            // trySend never suspends; if the send fails, the snapshot is dropped.
            channel.trySend(set)
        } else {
            start.value = set
            // Both states then hold the same set object.
            end.value = start.value
        }
    }
}
