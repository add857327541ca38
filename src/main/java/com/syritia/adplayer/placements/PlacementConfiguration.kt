package com.syritia.adplayer.placements

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.tags.AdPlayerGuiState

/**
 * Configuration for a placement.
 *
 * @property type The type of placement.
 * @property parentPlacementId The identifier of the parent placement, if any.
 * @property allowedGuiState The state of the GUI allowed for the placement.
 * @property playerSharingPolicy The player sharing policy for the placement.
 * @property collapseBetweenAds Whether to collapse the player between ads.
 */
data class PlacementConfiguration internal constructor(
    val type: PlacementType,
    val parentPlacementId: PlacementId?,
    val allowedGuiState: AdPlayerGuiState,
    val playerSharingPolicy: AdPlayerSharingPolicy,
    val collapseBetweenAds: Boolean,
)
