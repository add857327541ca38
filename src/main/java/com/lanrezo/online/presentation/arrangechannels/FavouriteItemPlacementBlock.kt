/*
 * Places the children during layout, using the placeables that the measure pass stored for each
 * measurable.
 */
package com.lanrezo.online.presentation.arrangechannels

class FavouriteItemPlacementBlock(
    private val measurer: androidx.constraintlayout.compose.Measurer2,
    private val measurables: kotlin.collections.List<androidx.compose.ui.layout.Measurable>,
    private val placeableMap: kotlin.collections.Map<androidx.compose.ui.layout.Measurable, androidx.compose.ui.layout.Placeable>
) : kotlin.Function1<androidx.compose.ui.layout.Placeable.PlacementScope, kotlin.Unit> {
  override operator fun invoke(
    placementScope: androidx.compose.ui.layout.Placeable.PlacementScope
  ) {
    // Placement needs the measurer as receiver and depends on the map already being filled by
    // performMeasure.
    with(measurer) { placementScope.performLayout(measurables, placeableMap) }
  }
}
