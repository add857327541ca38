/*
 * Asks for another layout pass: it changes an observed boolean state and marks the constraint set
 * as knownDirty.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class RemeasureRequester(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        // Toggling instead of setting true means each call changes the value, for example false to
        // true, then back to false.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }

}
