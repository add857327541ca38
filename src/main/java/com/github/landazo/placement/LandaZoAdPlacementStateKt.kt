/*
 * Maps each internal PlacementDisplayContent case to the matching public state, creating a new
 * instance per call. The when has no else, so adding a source subclass requires adding a branch
 * here.
 */
@file:JvmName("LandaZoAdPlacementStateKt")

package com.github.landazo.placement

internal fun PlacementDisplayContent.toLandaZoAdPlacementState(): LandaZoAdPlacementState = when (this) {
    is PlacementDisplayContent.Empty -> LandaZoAdPlacementState.Empty()
    is PlacementDisplayContent.Display -> LandaZoAdPlacementState.DisplayAd()
    is PlacementDisplayContent.Video -> LandaZoAdPlacementState.VideoAd()
}
