/*
 * Creates a floating AdPlayerPlacementView inside a host ViewGroup. Its configuration is built
 * from the parent placement id, the floating type and the allowed GUI controls, which by default
 * are all controls except fullscreen and playlist. The screen id is supplied by the caller rather
 * than derived. Once a player is attached, the close button removes this view from the host scope.
 */
package com.syritia.adplayer.placements

import android.view.ViewGroup
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.R
import com.syritia.adplayermp.PlacementScreenId
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayer.tags.PlayerTag

/** Placement view shown as a floating player inside the given scope */
internal open class FloatingPlacementView(
    internal val parentFloatingScope: ViewGroup,
    /** Id of the existing placement which triggers show of the floating view. **/
    parentPlacementId: PlacementId,
    allowFloatingAboveParent: Boolean,
    /** Type of the floating. Default is [FloatingType.REGULAR]. */
    floatingType: FloatingType = FloatingType.REGULAR,
    allowedGuiState: AdPlayerGuiState = AdPlayerGuiState(
        showSkip = true,
        showSound = true,
        showPlay = true,
        showFullscreen = false,
        showPlaylist = false
    ),
    private val placementScreenId: PlacementScreenId
) : AdPlayerPlacementView(
    parentFloatingScope.context,
    null,
    0,
    AdPlayerPlacementConfigurationBuilder().apply {
        type = PlacementType.Floating(floatingType)
        this.parentPlacementId = parentPlacementId
        this.allowedGuiState = allowedGuiState
    }.build(),
) {
    private val TAG = FloatingPlacementView::class.simpleName.toString()

    init {
        logd(TAG, "null() called")
        setPriorityInternal(100)
        // Every instance gets this same fixed resource id.
        id = R.id.ad_player_floating_placement_id
        logic.allowFloatingAbove = allowFloatingAboveParent
    }

    override val screenId: PlacementScreenId get() = placementScreenId

    override fun addPlayerView(
        tag: PlayerTag,
        player: PlayerWrapper
    ) {
        // The close action is set before delegating to super, so it is already in place when the
        // player view is added. It only detaches this view from parentFloatingScope.
        closeButtonAction = { _ ->
            logd(TAG, "close clicked for player = $player")
            parentFloatingScope.removeView(this)
        }
        super.addPlayerView(tag, player)
        logd(TAG, "addPlayerView() called with: player = $player")
    }

    // Lets callers size the floating view before layout, using the same height rule as the
    // placement logic.
    fun getExpectedPlacementHeightForWidth(width: Int, contentAspectRatio: Float): Int {
        return logic.getPlacementHeightForWidth(width, contentAspectRatio)
    }
}
