/*
 * Requests a fresh measure and marks the constraint set as needing a rebuild.
 */
package com.lanrezo.online.presentation.arrangechannels

class FavouriteItemRemeasureRequest(
    private val remeasureRequesterState: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    private val constraintSet: androidx.constraintlayout.compose.ConstraintSetForInlineDsl
) : () -> Unit {
  override operator fun invoke() {
    // Flipping the flag always changes its value, so readers of this state, including the measure
    // policy, are invalidated.
    remeasureRequesterState.value = !remeasureRequesterState.value
    constraintSet.knownDirty = true
  }
}
