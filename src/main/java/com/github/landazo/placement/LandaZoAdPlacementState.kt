/*
 * The public content state of a placement: empty, display ad or video ad. The toString method
 * returns the subclass's simple name, for example "VideoAd".
 */
package com.github.landazo.placement

sealed class LandaZoAdPlacementState {
    class Empty : LandaZoAdPlacementState()
    class DisplayAd : LandaZoAdPlacementState() {
        override fun toString(): String = this::class.simpleName.toString()
    }
    class VideoAd : LandaZoAdPlacementState()

    override fun toString(): String = this::class.simpleName.toString()
}
