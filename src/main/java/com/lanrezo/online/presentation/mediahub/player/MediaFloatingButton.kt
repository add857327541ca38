/*
 * Shows a floating artwork button for the current audio item and opens a full player when it is
 * tapped. MediaFloatingButton reads the view model's UI state, reloads the item's drawable
 * whenever the playing flag changes, and shows the button only when floating progress is on, a
 * drawable exists and the item is not video. Tapping sets a saveable flag that renders PlayMedia
 * with the episode stored in the media item's extras, and minimizing clears the flag.
 * rememberManagedMediaController ties a shared MediaControllerManager to the lifecycle and returns
 * its controller state, which currentPlayingEpisodeShowId reads. animatedBorder draws a rotating
 * sweep gradient around content as an animated border.
 */
package com.lanrezo.online.presentation.mediahub.player

import android.graphics.drawable.BitmapDrawable
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.session.MediaController
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.presentation.mediahub.podcast.ImageBitmapComposable
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

@Composable
fun MediaFloatingButton(
    podcastViewModel: MediaPlayerViewModel = viewModel(),
) {
    val context = LocalContext.current
    val podcastViewModelState by podcastViewModel.uiState.collectAsState()
    // rememberSaveable keeps the player open across configuration changes; the button sets it true
    // and PlayMedia's playerMinimized callback sets it false.
    val isShowDialog = rememberSaveable { mutableStateOf(false) }
    // Held with plain remember, so it starts as null whenever this composable enters composition;
    // it is passed to PlayMedia as the episode list.
    val configurationPodcasts = remember {
        mutableStateOf<List<MediaEpisodeContent>?>(null)
    }
    val mediaItem = podcastViewModelState.mediaItem

    // Keyed on isPlaying, so the drawable is reloaded each time playback starts or stops, not on
    // every recomposition.
    LaunchedEffect(podcastViewModelState.isPlaying) {
        podcastViewModel.loadImageDrawableCurrentMediaItem(context)
    }
    // All three conditions must hold; a video item or a missing drawable hides the button even
    // while progress display is on.
    if (podcastViewModelState.displayFloatingProgress && podcastViewModelState.mediaDrawable != null && !podcastViewModel.isMediaItemVideo()) {
        PodcastFloatingButton(isShowDialog, podcastViewModelState)
    }
    if (isShowDialog.value) {
        val episode =
            mediaItem?.mediaMetadata?.extras?.getSerializable("episode_object")
        // If the extras lack "episode_object" or hold another type, the as? cast gives null and no
        // player is drawn, even though isShowDialog stays true.
        val episodeObject = (episode as? MediaEpisodeContent)
        episodeObject?.let {
            PlayMedia(
                content = it,
                findingMethod = "player",
                episodesList = configurationPodcasts.value,
                playerMinimized = { isShowDialog.value = false }
            )
        }
    }
}

@Composable
private fun PodcastFloatingButton(
    isShowDialog: MutableState<Boolean>,
    podcastViewModelState: MediaUiState
) {
    // While playing, the colours are grey, white, white; otherwise all three are grey, so the
    // rotating sweep only shows a moving highlight during playback.
    val modifier =
        Modifier
            .size(80.dp)
            .animatedBorder(
                borderColors = listOf(
                    if (podcastViewModelState.isPlaying) colorResource(R.color.BackgroundNeutralGreyLight_dark) else colorResource(
                        R.color.BackgroundNeutralGreyLight_dark
                    ),
                    if (podcastViewModelState.isPlaying) colorResource(R.color.white) else colorResource(
                        R.color.BackgroundNeutralGreyLight_dark
                    ),
                    if (podcastViewModelState.isPlaying) colorResource(R.color.white) else colorResource(R.color.BackgroundNeutralGreyLight_dark)
                ),
                shape = RoundedCornerShape(16.dp),
                width = 2.dp,
                duration = 4000,
            )

    FloatingActionButton(
        onClick = remember(isShowDialog) { { isShowDialog.value = true } },
        modifier = modifier,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        elevation = FloatingActionButtonDefaults.elevation(0.dp),
    )
    {
        Box {
            // A drawable that is not a BitmapDrawable gives a null bitmap here.
            ImageBitmapComposable(bitmap = (podcastViewModelState.mediaDrawable as? BitmapDrawable)?.bitmap)
            // Lays a 20% black layer over the artwork, beneath the white arrow icon.
            Box(modifier = Modifier.fillMaxSize()
                .background(Color.Black.copy(alpha = 0.2f))
            )
            Icon(
                painterResource(R.drawable.arrow_down_24),
                null,
                modifier = Modifier.align(Alignment.TopEnd),
                tint = Color.White
            )
        }
    }
}

@Composable
fun rememberManagedMediaController(
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    podcastViewModel: MediaPlayerViewModel = viewModel(viewModelStoreOwner = LocalContext.current.getActivity() as ViewModelStoreOwner),
): MutableState<MediaController?> {
    val context = LocalContext.current.applicationContext
    // getInstance receives the application context, not the activity, and the result is kept
    // across recompositions.
    val mediaControllerManager = remember {
        MediaControllerManager.getInstance(context)
    }

    // A lifecycle observer added late is brought up to the current state, so ON_CREATE and
    // ON_RESUME still reach it. initialize then runs on registration even after the activity is
    // created. Removing it on dispose stops callbacks once this composable leaves.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> mediaControllerManager.initialize()
                Lifecycle.Event.ON_RESUME -> podcastViewModel.refreshCurrentFloatingButtonState()
                else -> {}
            }
        }
        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
    // Returns the manager's state holder itself, so readers of value recompose when the controller
    // changes.
    return mediaControllerManager.controller
}

@Composable
fun currentPlayingEpisodeShowId(): String? {
    // Each call registers its own lifecycle observer through rememberManagedMediaController.
    val controller = rememberManagedMediaController().value
    // Null when there is no controller yet or nothing is loaded.
    return controller?.currentMediaItem?.mediaId
}

@Composable
fun Modifier.animatedBorder(
    borderColors: List<Color>,
    color: Color = Color.Transparent,
    shape: Shape = RectangleShape,
    width: Dp = 1.dp,
    duration: Int = 1000,
    easing: Easing = LinearEasing
): Modifier {
    // Without stops, the colours are spaced evenly across one full turn of the sweep.
    val brush = Brush.sweepGradient(borderColors)
    val transition = rememberInfiniteTransition("animatedBorder")
    // The angle runs from 0 to 360 over duration milliseconds and then jumps back to 0; with the
    // caller's 4000, that is one turn every 4 seconds.
    val animationRotation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(duration, easing = easing), RepeatMode.Restart),
        label = "angleAnimation"
    )
    // Modifier order matters: the clip uses the outer bounds, while padding shrinks the area given
    // to drawWithContent and the background. This leaves a ring of the given width inside the
    // clip.
    return clip(shape)
        .padding(width)
        .drawWithContent {
            val rotateCenter = center
            val canvas = drawContext.canvas
            val restoreSize = drawContext.size

            // save and restore confine the rotation to the gradient circle, so drawContent below
            // draws unrotated.
            canvas.save()
            try {
                // Rotates the sweep gradient around the centre before drawing the content
                drawContext.transform.rotate(animationRotation.value, rotateCenter)
                // A radius equal to the width covers the area at every angle. For a square of side
                // s, the half-diagonal is about 0.71 s, which stays within the radius s.
                drawCircle(
                    brush,
                    radius = size.width,
                    blendMode = BlendMode.SrcIn
                )
            } finally {
                // In finally, so the canvas state and size are restored even if drawing throws.
                canvas.restore()
                drawContext.size = restoreSize
            }
            drawContent()
        }.background(color, shape)
}
