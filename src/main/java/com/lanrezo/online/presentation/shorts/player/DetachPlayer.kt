/*
 * Unbinds a PlayerView from its player by clearing the player reference.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.media3.ui.PlayerView

internal object DetachPlayer : (PlayerView) -> Unit {
    override fun invoke(playerView: PlayerView) {
        playerView.player = null
    }
}
