/*
 * What a placement shows: video, nothing, or a specific display ad.
 */
package com.github.landazo.placement

import com.github.landazo.display.DisplayAd

sealed class PlacementDisplayContent {
    object Video : PlacementDisplayContent()
    object Empty : PlacementDisplayContent()
    data class Display(val ad: DisplayAd) : PlacementDisplayContent()
}
