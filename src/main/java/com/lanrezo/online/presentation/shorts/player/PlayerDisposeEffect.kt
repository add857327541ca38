/*
 * Cleanup for the FULL player type. The view model first receives the item id, the current
 * position and the playing flag. Then the listener is removed and the player is released.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

import com.lanrezo.online.presentation.shorts.ShortsIntent
import com.lanrezo.online.presentation.shorts.ShortsViewModel
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * Saves the current playback position and state, removes the listener
 * and releases the player instance.
 */
class PlayerDisposeEffect(
    private val viewModel: ShortsViewModel,
    private val videoChannelData: VideoChannelData,
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerListener
) : DisposableEffectResult {

    override fun dispose() {
        // The state is read and sent first because release comes last and nothing uses the player
        // after it.
        viewModel.handleIntent(
            ShortsIntent.StorePlayerState(
                videoChannelData.itemId,
                exoPlayer.currentPosition,
                exoPlayer.isPlaying,
                ShortsIntent.PlayerType.FULL
            )
        )
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
