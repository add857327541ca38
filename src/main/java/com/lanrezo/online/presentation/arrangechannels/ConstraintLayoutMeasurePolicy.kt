/*
 * Measures and places the constraint layout's children through Measurer2. measure reads
 * contentTracker, has the measurer solve the constraint set and measure the children into a shared
 * map, and then reads remeasureRequesterState. It reports the solved size and places the children
 * through performLayout. Because both states are read inside measure, writing contentTracker or
 * flipping the remeasure flag makes Compose run this pass again.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Passed to both performMeasure and performLayout, so it links each measurable to its
        // placeable for this one pass only.
        val containerMeasurables = LinkedHashMap<Measurable, Placeable>()
        // Read so that content changes trigger a remeasure
        contentTracker.value

        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            containerMeasurables,
            optimizationLevel
        )

        // Read so that remeasure requests are observed
        remeasureRequesterState.value

        // The layout's size is the size solved by performMeasure, so the constraints chosen by the
        // parent limit it only through the measurer.
        return layout(size.width, size.height) {
            with(measurer) { performLayout(measurables, containerMeasurables) }
        }
    }
}
