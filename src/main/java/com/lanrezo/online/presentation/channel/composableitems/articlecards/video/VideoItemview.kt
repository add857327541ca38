/*
 * Shows a muted, looping 16:9 video preview in a Compose card, with a still image drawn over it
 * until playback has actually begun. One ExoPlayer is created per composition and kept across
 * recompositions. An effect keyed on isPlaying and the URL either loads and starts the stream or
 * stops it, and the PlayerView is attached to the player only while isPlaying is true. The
 * player's onIsPlayingChanged callback updates videoPlaying, which decides whether the still image
 * is drawn, and the player is released when the composable leaves composition.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.video

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.presentation.video.data.VideoChannelData

@Composable
fun VideoItemView(
    playbackEnabled: Boolean,
    animatedPreview: VideoChannelData,
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
) {
    // Tracks the player's real playing state rather than the isPlaying request, so the still image
    // stays until the video is really playing.
    var videoPlaying by remember {
        mutableStateOf(false)
    }

    val context = LocalContext.current
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            // Zero volume keeps the preview silent, and REPEAT_MODE_ONE loops the single item.
            volume = 0f

            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    videoPlaying = isPlaying
                    super.onIsPlayingChanged(isPlaying)
                }
            })
        }
    }

    // With a null URL or playbackEnabled false, no effect runs, so the player stays idle and the
    // still image stays visible.
    animatedPreview.url?.let {
        if (playbackEnabled) {
            // Runs again whenever isPlaying or the URL changes; each run with isPlaying true sets
            // the media source again and prepares it, so a resumed preview starts from the
            // beginning.
            LaunchedEffect(isPlaying, it) {
                if (isPlaying) {
                    player.setMediaSource(
                        ProgressiveMediaSource.Factory(
                            DefaultDataSource.Factory(
                                context,
                                DefaultDataSource.Factory(context)
                            )
                        ).createMediaSource(MediaItem.fromUri(Uri.parse(it)))
                    )
                    player.prepare()
                    player.playWhenReady = true
                } else {
                    // stop leaves the player reusable for the next run; only the dispose block
                    // below releases it.
                    player.stop()
                }
            }
        }
    }

    // The Unit key makes this run once per composition lifetime, matching the remembered player.
    DisposableEffect(Unit) {
        onDispose { player.release() }
    }

    Box(
        modifier.fillMaxWidth().aspectRatio(16f / 9f),
        contentAlignment = Alignment.TopStart,
    ) {
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    hideController()
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                if (isPlaying) {
                    view.player = player
                } else {
                    view.player = null
                }
            }
        )
        // Drawn after the AndroidView inside the Box, so it sits on top of the video.
        if (!videoPlaying) {
            val painter = rememberAsyncImagePainter(animatedPreview.images.still?.url)
            Image(
                contentDescription = null,
                painter = painter,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
