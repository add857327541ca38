// Stand-in for the AdPlayer SDK: helpers of a tag about its placement's views and type.
package com.syritia.adplayer.tags

import android.view.View
import android.view.ViewGroup
import com.syritia.adplayer.placements.PlacementType

/**
 * The view's parents that are view groups, nearest first.
 */
internal fun View.getParentGroups(): List<ViewGroup> =
    generateSequence(parent as? ViewGroup) { it.parent as? ViewGroup }.toList()

internal fun PlacementType.toDisplayMode(): AdPlayerDisplayMode = when (this) {
    is PlacementType.InRead -> AdPlayerDisplayMode.IN_READ
    is PlacementType.Floating -> AdPlayerDisplayMode.FLOATING
    is PlacementType.Fullscreen -> AdPlayerDisplayMode.FULLSCREEN
    is PlacementType.Interstitial -> AdPlayerDisplayMode.INTERSTITIAL
}
