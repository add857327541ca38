/*
 * Takes a snapshot of the constraints that a ConstraintLayoutScope holds now, by cloning its
 * container object, and routes it. The first snapshot fills both the start and end states, and
 * each later snapshot is offered to the channel.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ApplyConstraintSet(
    val scope: ConstraintLayoutScope,
    val start: MutableState<RawConstraintSet?>,
    val end: MutableState<RawConstraintSet?>,
    val channel: Channel<RawConstraintSet>
): () -> Unit {
    override fun invoke() {
        val newConstraintSet = RawConstraintSet(scope.containerObject.clone())
        when {
            // If either side is still unset, both sides get the same snapshot instance, so start
            // and end match.
            start.value == null || end.value == null -> {
                start.value = newConstraintSet
                end.value = start.value
            }

            else -> channel.trySend(newConstraintSet)
        }
    }

}
