/*
 * Measures the constraint layout's children with the shared measurer and reports the resulting
 * size. Placement is handed to a separate placement object. During measurement the policy reads
 * the content tracker and the remeasure requester, so a write to either one invalidates this
 * measurement.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class VideoShortConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made on each pass, so placement sees only this pass's placeables;
        // LinkedHashMap keeps them in insertion order.
        val layoutToPlaceMap = LinkedHashMap<Measurable, Placeable>()
        // This bare read is here only to register a dependency, so that recomposing the content
        // forces a remeasure.
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            layoutToPlaceMap,
            optimizationLevel
        )
        // This read also exists only to subscribe the measurement to the remeasure requester.
        remeasureRequesterState.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = VideoShortConstraintLayoutPlacement(
                measurer = measurer,
                measurables = measurables,
                placeableMap = layoutToPlaceMap
            )
        )
    }

}
