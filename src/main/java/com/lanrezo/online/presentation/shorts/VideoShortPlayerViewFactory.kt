/*
 * Creates the PlayerView that AndroidView hosts and binds it to the shared ExoPlayer. Its
 * controller is hidden and disabled, artwork display is off, and the video is zoomed to fill the
 * view.
 */
package com.lanrezo.online.presentation.shorts

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

internal class VideoShortPlayerViewFactory(
    private val context: android.content.Context,
    private val exoPlayer: ExoPlayer
) : Function1<Context, PlayerView> {
    override fun invoke(it: Context): PlayerView {
        // The view is built with the constructor's context; the context passed in as the factory
        // argument is ignored.
        return PlayerView(context).apply {
            hideController()
            artworkDisplayMode = PlayerView.ARTWORK_DISPLAY_MODE_OFF
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            player = exoPlayer
        }
    }
}
