// ConstraintLayout's measurement relies on its internal API
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/**
 * Class to manage the measurements of the Constraint Layout of a Subscribed Row
 */
class SubscribedRowConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel : Int,
    private val remeasureRequesterState : MutableState<Unit>,
) :
    MeasurePolicy {
    /**
     * Reading contentTracker and remeasureRequesterState here ties this layout to both states, so
     * writing either causes a new measure.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Filled by performMeasure and read by performLayout, so the same map must reach both.
        val placeables = mutableMapOf <Measurable, Placeable>()
        contentTracker.value // Observed to remeasure (weird)
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        // Read so that a remeasure request triggers a new measure
        remeasureRequesterState.value

        // The layout takes the size the measurer returned; placement reuses the placeables
        // measured above.
        return layout(size.width, size.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }

}
