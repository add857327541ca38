// Stand-in for the AdPlayer SDK: what a player tag sees of a placement.
package com.syritia.adplayer.placements

import android.view.ViewGroup
import com.syritia.adplayer.TagId
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.PlacementId
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal interface PlayerPlacement {
    val placementId: PlacementId
    val parentPlacementId: PlacementId?
    val type: PlacementType
    val who: String
    val tagId: TagId?
    val playerTag: PlayerTag?
    var allowedGuiState: AdPlayerGuiState
    var collapseBetweenAds: Boolean
    var didInitializeHeight: Boolean
    var floatingScopeIdBeforeConfigChange: Int?
    var parentHiddenOffset: HiddenOffset?
    var allowFloatingAbove: Boolean
    var appearOnPlay: Boolean
    val animateTransition: Boolean
    val isVisible: Boolean
    val isPlaying: Boolean
    val exposure: StateFlow<Exposure>
    val floatingScope: StateFlow<ViewGroup?>
    val rank: MutableStateFlow<PlacementRank>
    var mpvVisibilityDelayGetter: () -> Duration
    var onMpvEvent: () -> Unit
    var onMpvDelayedEvent: () -> Unit

    /**
     * Milliseconds the placement has been on screen in all.
     */
    val displayDuration: Long
    val playerHeight: Int

    fun onTagAvailable(tag: PlayerTag)
    fun onChildPlacementCreated(placementId: PlacementId)
    fun onChildPlacementDestroyed(placementId: PlacementId)
    fun onParentOutOfView(hiddenOffset: HiddenOffset)
    fun onParentInView()
    fun reportExposureExternal()
}

internal fun interface PlacementMatcher {
    fun pickPlacement(candidates: List<PlayerPlacement>): PlayerPlacement?
}

fun interface NoVideoHeightProvider {
    fun computeHeight(width: Int): Int
}

enum class FloatingType { REGULAR, SPLIT }

data class HiddenOffset(val left: Int = 0, val right: Int = 0, val top: Int = 0, val bottom: Int = 0) {
    companion object {
        val NONE = HiddenOffset()
    }
}

internal sealed class PlacementState {
    object Detached : PlacementState()
    data class Attached(val didReportToManager: Boolean) : PlacementState()
}

/**
 * A floating scope is known by its view id across configuration changes.
 */
internal val ViewGroup.scopeId: Int get() = id
