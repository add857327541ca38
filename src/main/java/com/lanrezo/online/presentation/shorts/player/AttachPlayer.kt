/*
 * Binds the given ExoPlayer to a PlayerView and turns off the view's own controls and artwork, so
 * only the video and a buffering indicator show.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

internal class AttachPlayer(
    private val exoPlayer: ExoPlayer
) : (PlayerView) -> Unit {
    override fun invoke(playerView: PlayerView) {
        playerView.apply {
            player = exoPlayer
            hideController()
            useController = false
            controllerAutoShow = false
            artworkDisplayMode = PlayerView.ARTWORK_DISPLAY_MODE_OFF
            // Zoom fills the view at the video's aspect ratio and crops whatever overflows.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        }
    }
}
