/*
 * Measures the row by delegating to Measurer2 with the inline constraint set. It registers
 * contentTracker and remeasureRequesterState as state reads, so a change to either triggers
 * measurement again. The map of placeables it fills is handed to FavouriteItemPlacementBlock for
 * placement.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

class FavouriteItemMeasurePolicy(
    private val contentTracker: androidx.compose.runtime.MutableState<Unit>,
    private val measurer: androidx.constraintlayout.compose.Measurer2,
    private val constraintSet: androidx.constraintlayout.compose.ConstraintSetForInlineDsl,
    private val optimizationLevel: kotlin.Int,
    private val remeasureRequesterState: androidx.compose.runtime.MutableState<kotlin.Boolean>
) : androidx.compose.ui.layout.MeasurePolicy {
  override fun 
    androidx.compose.ui.layout.MeasureScope.measure(
    measurables: kotlin.collections.List<androidx.compose.ui.layout.Measurable>,
    constraints: androidx.compose.ui.unit.Constraints
  ): androidx.compose.ui.layout.MeasureResult {
    // Filled by performMeasure and then read at placement, so the same map instance must flow to
    // the placement block.
    val placeables = LinkedHashMap<Measurable, Placeable> ()
    // State reads register both states as measure dependencies
    contentTracker.value
    val size = measurer.performMeasure(   
      constraints,
      this@measure.layoutDirection,
      constraintSet,
      measurables,
      placeables,
      optimizationLevel
    )
    // Read after measuring. Toggling it, as FavouriteItemRemeasureRequest does, forces this
    // measure to run again.
    remeasureRequesterState.value
    return layout(
      width = size.width,
      height = size.height,
      placementBlock = FavouriteItemPlacementBlock(measurer, measurables, placeables)
    )
  }
}
