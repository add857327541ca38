/*
 * Shows a full-screen podcast page with a background image taken from the default PodCastData.
 * Once a media controller connected to PodcastPlaybackService is ready, a PlayerView bound to it
 * is drawn on top. The controller future is remembered across recompositions, and its listener
 * stores the connected controller in a state holder. That write triggers the recomposition that
 * adds the player view. When the player branch leaves composition, the future is released, which
 * disconnects the controller.
 */
package com.lanrezo.online.presentation.podcast

import android.content.ComponentName

import androidx.annotation.OptIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.DisposableEffect
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size

import com.lanrezo.online.R
import com.google.common.util.concurrent.MoreExecutors

@OptIn(UnstableApi::class)
@Composable
fun PodcastPage() {
    val context = LocalContext.current
    val player = remember { mutableStateOf<MediaController?>(null) }

    // Built once per composition lifetime so setting the controller doesn't start a new connection
    val controllerFuture = remember {
        MediaController.Builder(
            context,
            SessionToken(
                context,
                ComponentName(context, PodcastPlaybackService::class.java)
            )
        ).buildAsync()
    }

    controllerFuture.addListener(
        {
            // get() doesn't block here because the listener only runs once the future has
            // completed; writing the state holder is what makes the player branch appear.
            player.value = controllerFuture.get()
        },
        MoreExecutors.directExecutor()
    )

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Fullscreen background image
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(PodCastData().image.url)
                .size(Size.ORIGINAL)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        // Player UI
        val controller = player.value
        if (controller != null) {
            // The factory lambda is remembered per context and controller pair, so recompositions
            // with the same controller reuse it.
            val playerView = remember(context, controller) {
                { _: android.content.Context ->
                    PlayerView(context).apply {
                        artworkDisplayMode = PlayerView.ARTWORK_DISPLAY_MODE_FILL
                        useController = true
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        this.player = controller
                        controllerHideOnTouch = false
                        // A timeout of 0 keeps the controls on screen indefinitely, and with
                        // hide-on-touch off a tap won't dismiss them either.
                        controllerShowTimeoutMs = 0
                        // Shown when the current media item supplies no artwork of its own.
                        defaultArtwork = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.the_mail_logo,
                            context.theme
                        )
                    }
                }
            }

            AndroidView(
                factory = playerView,
                modifier = Modifier.fillMaxSize()
            )

            // Keyed on Unit, so the release runs once, when this branch leaves composition or the
            // page itself is disposed.
            DisposableEffect(Unit) {
                onDispose {
                    MediaController.releaseFuture(controllerFuture)
                }
            }
        }
    }
}
