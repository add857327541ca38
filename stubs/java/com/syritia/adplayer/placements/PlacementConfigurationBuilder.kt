// Stand-in for the AdPlayer SDK: how a placement view is configured.
package com.syritia.adplayer.placements

import androidx.lifecycle.ViewModel
import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.PlacementScreenId
import java.util.UUID

/**
 * The public form of a placement's configuration.
 */
data class AdPlayerPlacementConfiguration(
    val type: PlacementType = PlacementType.InRead,
    internal val parentPlacementId: PlacementId? = null,
    val allowedGuiState: AdPlayerGuiState = AdPlayerGuiState(),
    val collapseBetweenAds: Boolean = false,
    val playerSharingPolicy: AdPlayerSharingPolicy = AdPlayerSharingPolicy.OnPage,
)

class AdPlayerPlacementConfigurationBuilder {
    internal var type: PlacementType = PlacementType.InRead
    internal var parentPlacementId: PlacementId? = null
    internal var allowedGuiState = AdPlayerGuiState()
    private var collapseBetweenAds = false
    private var playerSharingPolicy: AdPlayerSharingPolicy = AdPlayerSharingPolicy.OnPage

    fun setType(type: PlacementType) = apply { this.type = type }
    internal fun setParentPlacementId(id: PlacementId?) = apply { parentPlacementId = id }
    fun setAllowedGuiState(state: AdPlayerGuiState) = apply { allowedGuiState = state }
    fun setCollapseBetweenAds(collapse: Boolean) = apply { collapseBetweenAds = collapse }
    fun setPlayerSharingPolicy(policy: AdPlayerSharingPolicy) = apply { playerSharingPolicy = policy }

    internal fun build() = PlacementConfiguration(type, parentPlacementId, allowedGuiState, playerSharingPolicy, collapseBetweenAds)

    internal fun buildFromPublic(configuration: AdPlayerPlacementConfiguration) = PlacementConfiguration(
        configuration.type,
        configuration.parentPlacementId,
        configuration.allowedGuiState,
        configuration.playerSharingPolicy,
        configuration.collapseBetweenAds,
    )
}

/**
 * Keeps a placement's configuration and screen id across configuration changes.
 */
internal class PlacementViewModel(
    val configuration: PlacementConfiguration = AdPlayerPlacementConfigurationBuilder().build(),
) : ViewModel() {
    val placementScreenId = PlacementScreenId(UUID.randomUUID().toString())
}
