/*
 * Reacts to a tag's player state changes on behalf of a placement's logic, showing or hiding the
 * placement's current tag through logic.playerTagMut.
 */
package com.syritia.adplayer.placements

import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.player.PlayerState
import com.syritia.adplayer.tags.PlayerTag

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerTagStateCollector<T>(
    private val logic: AdPlayerPlacementViewLogic,
    private val tag: PlayerTag
) : FlowCollector<PlayerState?> {

    override suspend fun emit(state: PlayerState?) {
        logd(logic.TAG, "onTagAvailable: player state changed to $state")
        // Initial, Paused, Detached, null and any unlisted state leave visibility unchanged.
        // Between ads, the player is hidden only when the placement is in-read, the tag is
        // attached to this very placement, and collapseBetweenAds is on.
        when (state) {
            is PlayerState.Initial,
            is PlayerState.Paused,
            is PlayerState.Detached,
            null -> {
                // No action needed
            }
            is PlayerState.InBetweenAds -> {
                // hide the player when the in-read ad of this placement has finished
                if (logic.type is PlacementType.InRead
                        && tag.attachedToPlacement.value?.placementId == logic.placementId
                        && logic.collapseBetweenAds) {
                    logd(logic.TAG, "onTagAvailable: outstream ad finished, waiting for next one (${logic.animateAppearance})")
                    logic.playerTagMut.value?.hidePlayer("not playing")
                }
            }
            is PlayerState.Playing -> {
                if (logic.type is PlacementType.InRead && logic.appearOnPlay) {
                    logd(logic.TAG, "onTagAvailable: player video started (${logic.shouldExpandAfterConfigurationChange})")
                }
                // Playing and Display both show the player. The in-read check above only adds a
                // log line and does not change the outcome.
                logic.playerTagMut.value?.showPlayer()
            }
            is PlayerState.Display -> {
                logic.playerTagMut.value?.showPlayer()
            }
            else -> {
                // No action needed
            }
        }
    }
}
