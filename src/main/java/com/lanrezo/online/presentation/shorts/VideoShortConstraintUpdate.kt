/*
 * Snapshots a ConstraintLayout scope's constraints on each call, then seeds the start and end
 * states or sends the snapshot to a channel.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class VideoShortConstraintUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet?>
) : Function0<Unit> {
    override fun invoke()  {
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())

        // Seed both states on the first pass; afterwards hand the new set to the channel
        when {
            // If either state is null, both are overwritten, including one already set.
            start.value == null || end.value == null -> {
                start.value = newConstraintSet
                end.value = start.value
            }
            else -> {
                // The trySend result is ignored, so a set the channel refuses is not retried.
                channel.trySend(newConstraintSet)
            }
        }
    }
}
