// Stand-in for the AdPlayer SDK: the player container of a placement, and the fullscreen and interstitial placements.
package com.syritia.adplayer.placements

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syritia.adplayer.player.PlayerWrapper

/**
 * Holds the player of a placement and reports when the player leaves it.
 */
internal class AdPlayerContainer(
    context: Context,
    private val onPlayerDetached: (PlayerWrapper) -> Unit,
) : FrameLayout(context) {
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        if (child is PlayerWrapper) onPlayerDetached(child)
    }
}

internal class FullscreenPlacementView(context: Context) : AdPlayerPlacementView(
    context, null, 0, AdPlayerPlacementConfigurationBuilder().setType(PlacementType.Fullscreen).build(),
)

internal class InterstitialPlacementView(context: Context) : AdPlayerPlacementView(
    context, null, 0, AdPlayerPlacementConfigurationBuilder().setType(PlacementType.Interstitial).build(),
)
