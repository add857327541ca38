/*
 * Forces a new measure pass: flipping the Boolean changes a state the measure policy reads, and
 * setKnownDirty(true) marks the constraint set as changed.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ConstraintLayoutRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
