/*
 * Placement block for a ConstraintLayout: when run in a placement scope, it has the Measurer2
 * position the given measurables using their already measured placeables.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ChannelItemsConstraintLayoutMeasure(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
