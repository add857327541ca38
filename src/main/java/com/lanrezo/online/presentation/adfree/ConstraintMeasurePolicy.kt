/*
 * Measures and places ConstraintLayout children through a Measurer2, using a fixed constraint set
 * and optimization level. Each pass reads two observed states around the measure call and sizes
 * the layout from the result of performMeasure. In the layout block it places the children by
 * passing the same measurables and placeables map to performLayout.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintMeasurePolicy(private val contentTracker: MutableState<Any?>, private val measurer: Measurer2, private val constraintSet: ConstraintSetForInlineDsl, private val optimizationLevel: Int, private val remeasureRequesterState: MutableState<Boolean>) :
    MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // performMeasure fills this map and performLayout reads it, so both calls must receive
        // this same instance.
        val placeables = mutableMapOf<Measurable, Placeable?>()
        // Read so that measurement is re-run when the content changes
        contentTracker.value
        val size =
            measurer.performMeasure(
                constraints, layoutDirection, constraintSet, measurables, placeables,
                optimizationLevel
            )
        // Read so that a remeasure request triggers measurement again
        remeasureRequesterState.value
        return layout(size.width, size.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
