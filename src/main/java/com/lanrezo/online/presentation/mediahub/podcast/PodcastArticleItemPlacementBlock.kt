/*
 * Runs the placement step of a ConstraintLayout pass: invoking the block with a placement scope
 * hands the measurables and their measured placeables to the measurer.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class PodcastArticleItemPlacementBlock(
    val measurer: Measurer2,
    val measurables: List<Measurable>,
    val placeableMap: MutableMap<Measurable, Placeable>) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * Placeables come from the map built during measuring.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        // performLayout is reached as a member extension of the measurer, so it must be called
        // inside this with block.
        with(measurer) {
            scope.performLayout(
                measurables,
                placeableMap
            )
        }
    }
}
