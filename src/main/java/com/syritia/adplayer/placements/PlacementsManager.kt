/*
 * Declares how placements are tracked: attach, detach and close calls take a placement or its id,
 * while two StateFlow maps, keyed by tag and by placement id, expose the current placements to
 * observers.
 */
package com.syritia.adplayer.placements

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.TagId
import com.syritia.adplayer.tags.PlayerTag
import kotlinx.coroutines.flow.StateFlow

internal interface PlacementsManager {

    val placementsByTag: StateFlow<Map<TagId, PlayerPlacement>>

    val allPlacements: StateFlow<Map<PlacementId, PlayerPlacement>>

    fun isTagInTransition(tag: PlayerTag): Boolean

    fun start()

    fun onLayoutChanged()

    fun onAttached(placement: PlayerPlacement)

    fun onDetached(placementId: PlacementId)

    fun onPlacementClosed(placementId: PlacementId)

    fun hasVisiblePlacements(tagId: TagId): Boolean

    fun isVisible(placementId: PlacementId): Boolean
}
