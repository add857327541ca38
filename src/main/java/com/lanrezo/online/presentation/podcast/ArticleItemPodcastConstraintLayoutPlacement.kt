/*
 * Wraps the ConstraintLayout measurer's placement step as a function object. When called with a
 * placement scope, it runs `performLayout` on the stored measurables and their placeables from the
 * given map.
 */
package com.lanrezo.online.presentation.podcast

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ArticleItemPodcastConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>,

    ) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) {
            scope.performLayout(
                measurables,
                placeableMap
            )
        }
    }
}
