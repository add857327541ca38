/*
 * Supplies the placement step of the shorts grid's constraint layout as a function object that
 * hands the measurables and placeableMap to Measurer2.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places the measured children of the shorts grid's constraint layout.
 */
internal class VerticalShortsGridPlacement(private val measurer: Measurer2, private val measurables: List<Measurable>, private val placeableMap: MutableMap<Measurable, Placeable>) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(layout: Placeable.PlacementScope) {
        // with(measurer) is needed because performLayout is an extension on PlacementScope
        // declared inside Measurer2.
        with(measurer) { layout.performLayout(measurables, placeableMap) }
    }
}
