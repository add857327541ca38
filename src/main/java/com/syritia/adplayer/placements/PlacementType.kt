/*
 * Closed set of placement kinds, each with a display name and typeRank; fixed kinds rank 1 to 3.
 */
package com.syritia.adplayer.placements

sealed class PlacementType(
    val name: String,
    val typeRank: Int,
) {
    data object InRead : PlacementType("Inread", 1)

    data object Interstitial : PlacementType("Interstitial", 2)

    data object Fullscreen : PlacementType("Fullscreen", 3)

    /**
     * All Floating values rank 0, differing only by floatingType.
     */
    data class Floating(val floatingType: FloatingType) : PlacementType("Floating", 0)
}
