package com.syritia.adplayer.placements

/**
 * Picks the first in-read player placement that is currently side scrolling.
 */
internal object InreadSideScrollPlacementsMatcher : PlacementMatcher {

    override fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement? {
        // first placement of type IN_READ whose exposure reports side scrolling
        return candidates
            .firstOrNull {
                // Candidate order decides the winner; null when the list is empty or nothing
                // matches.
                it.type is PlacementType.InRead && it.exposure.value.isSideScrolling
            }
    }
}
