// Stand-in for the AdPlayer SDK: the registry of placements and the choice of a placement for each tag.
package com.syritia.adplayer.placements

import android.view.ViewGroup
import com.syritia.adplayer.TagId
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.PlacementId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each tag plays in its visible placement of the highest rank.
 */
internal class PlacementsManagerImpl : PlacementsManager {
    private val allPlacementsMut = MutableStateFlow<Map<PlacementId, PlayerPlacement>>(emptyMap())
    private val placementsByTagMut = MutableStateFlow<Map<TagId, PlayerPlacement>>(emptyMap())
    private val closed = mutableSetOf<PlacementId>()

    override val allPlacements: StateFlow<Map<PlacementId, PlayerPlacement>> = allPlacementsMut.asStateFlow()
    override val placementsByTag: StateFlow<Map<TagId, PlayerPlacement>> = placementsByTagMut.asStateFlow()

    override fun isTagInTransition(tag: PlayerTag): Boolean =
        placementsByTag.value[tag.tagId]?.placementId != tag.attachedToPlacement.value?.placementId

    override fun start() = onLayoutChanged()

    override fun onLayoutChanged() {
        placementsByTagMut.value = allPlacements.value.values
            .filter { it.tagId != null && it.placementId !in closed && it.isVisible }
            .groupBy { it.tagId!! }
            .mapValues { (_, placements) -> placements.maxBy { it.rank.value } }
    }

    override fun onAttached(placement: PlayerPlacement) {
        allPlacementsMut.value = allPlacements.value + (placement.placementId to placement)
        onLayoutChanged()
    }

    override fun onDetached(placementId: PlacementId) {
        allPlacementsMut.value = allPlacements.value - placementId
        closed.remove(placementId)
        onLayoutChanged()
    }

    override fun onPlacementClosed(placementId: PlacementId) {
        closed.add(placementId)
        onLayoutChanged()
    }

    override fun hasVisiblePlacements(tagId: TagId): Boolean =
        allPlacements.value.values.any { it.tagId == tagId && it.isVisible }

    override fun isVisible(placementId: PlacementId): Boolean = allPlacements.value[placementId]?.isVisible == true
}

internal val globalPlacementsManager: PlacementsManager = PlacementsManagerImpl()

/**
 * The placement views alive on screen, by placement id.
 */
internal class PlacementsProvider {
    private val views = mutableMapOf<PlacementId, AdPlayerPlacementView>()

    fun getPlacementView(placementId: PlacementId): AdPlayerPlacementView? = views[placementId]

    fun onPlacementViewCreated(view: AdPlayerPlacementView) {
        views[view.logic.placementId] = view
    }

    fun onPlacementViewDestroyed(placementId: PlacementId) {
        views.remove(placementId)
    }
}

internal val globalPlacementsProvider = PlacementsProvider()

/**
 * A closed floating player leaves its scope, and the tag goes back to the other placements.
 */
internal class FloatingManagerImpl : FloatingManager {
    override fun start() = Unit

    override fun onCloseClicked(tagId: TagId, scope: ViewGroup) {
        globalPlacementsManager.allPlacements.value.values
            .filter { it.tagId == tagId && it.floatingScope.value == scope && it.type is PlacementType.Floating }
            .forEach { globalPlacementsManager.onPlacementClosed(it.placementId) }
    }
}

internal val globalFloatingManager: FloatingManager = FloatingManagerImpl()
