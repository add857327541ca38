/*
 * Measure policy for a Compose ConstraintLayout. One measurer solves the constraint set against
 * the incoming constraints and sizes the layout from the result. It then places the children from
 * that same pass, and two observed states force it to measure again.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Int>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // A new map is made on each pass. performMeasure fills it with a Placeable for each
        // measurable, and performLayout later reads it, so this map links the two phases.
        val contentMeasures: MutableMap<Measurable, Placeable> = mutableMapOf()
        // Reading this value makes the layout remeasure when the content changes.
        contentTracker.value
        val layoutSize =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                contentMeasures,
                optimizationLevel,
            )

        // Reading this value makes the layout remeasure when it changes.
        remeasureRequesterState.value

        // The layout size comes from the solved constraints, not from any single child. Placement
        // runs later, in the placement phase, using the map filled above.
        return layout(width = layoutSize.width, height = layoutSize.height) {
            with(measurer) {
                performLayout(
                    measurables,
                    contentMeasures,
                )
            }
        }
    }
}
