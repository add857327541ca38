/*
 * Shows a floating button with the current podcast's artwork and a rotating gradient border, and
 * opens the full player when tapped. PodcastFloatingButton reads the ViewModel's ui state and asks
 * it to load artwork when none is cached. It draws the button only once both the display flag and
 * the drawable are set. A tap sets a saveable flag that renders PlayPodcast with the episode read
 * from the current media item's extras. rememberManagedMediaController ties a
 * PodcastMediaControllerManager to the host lifecycle, and the animatedBorder modifier paints the
 * spinning border behind any content.
 */
package com.lanrezo.online.presentation.podcast.player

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
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.session.MediaController
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.podcast.ImageBitmapComposable
import com.lanrezo.online.presentation.podcast.player.service.PodcastMediaControllerManager
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

@Composable
fun PodcastFloatingButton(
    model: PodcastPlayerViewModel = viewModel(),
) {
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    // rememberSaveable keeps the open-player flag in saved instance state, so the player reopens
    // after a configuration change.
    var showPodcastPlayer by rememberSaveable {
        mutableStateOf(false)
    }
    // Starts as null and is handed to PlayPodcast as episodeList.
    val episodes = remember {
        mutableStateOf<List<PodcastEpisodeContent>?>(null)
    }
    val isPlaying = uiState.isPlaying
    // The effect is keyed on isPlaying, so it reruns each time playback starts or stops. It only
    // requests a load while no drawable is held, so toggling play/pause does not reload existing
    // artwork.
    LaunchedEffect(isPlaying )
    {
        if(uiState.podcastDrawable == null)
            model.loadImageDrawableCurrentMediaItem(context)
    }
    // The button stays hidden until the artwork has loaded, even if the display flag is already
    // true.
    if(uiState.displayFloatingProgress && uiState.podcastDrawable != null) {

        // These are the stops of a sweep gradient. While playing they run grey, white, white,
        // which makes a visible bright arc rotate. While paused all three are grey, so the spin
        // cannot be seen.
        val borderColors = listOf(
            colorResource(R.color.BackgroundNeutralGreyLight_dark),
            colorResource(if(uiState.isPlaying) R.color.white else R.color.BackgroundNeutralGreyLight_dark),
            colorResource(if(uiState.isPlaying) R.color.white else R.color.BackgroundNeutralGreyLight_dark),
        )
        // The transparent container and zero elevation leave only the artwork and animated border
        // visible. At 80dp with a 2dp border, the content area is 76dp.
        FloatingActionButton(
            onClick = { showPodcastPlayer = true },
            modifier = Modifier
                .size(80.dp)
                .animatedBorder(
                    borderColors = borderColors,
                    shape = RoundedCornerShape(16.dp),
                    borderWidth = 2.dp,
                    durationMillis = 4000
                ),
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp),
            content = {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    // The safe cast passes a null bitmap for any Drawable that is not a
                    // BitmapDrawable.
                    ImageBitmapComposable(
                        bitmap = (uiState.podcastDrawable as? BitmapDrawable)?.bitmap,
                    )
                    // Semi-transparent overlay
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.2f))
                    )
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_24),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd),
                        tint = Color.White
                    )

                }
            }
        )
    }
    // The player renders only if a media item exists and its extras hold a PodcastEpisodeContent
    // under "episode_object". Otherwise nothing shows while the flag stays true.
    if(showPodcastPlayer)
    {
        uiState.mediaItem?.let {
            val extras = it.mediaMetadata.extras
            val episodeObject = (extras?.getSerializable("episode_object") as? PodcastEpisodeContent)
            episodeObject?.let { episodeObject ->
                PlayPodcast(
                    episodeObject,
                    "player",
                    episodeList = episodes.value,
                    onDismiss = {
                        showPodcastPlayer = false
                    }
                )
            }
        }
    }
}

@Composable
fun rememberManagedMediaController(
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    model: PodcastPlayerViewModel = viewModel<PodcastPlayerViewModel>(viewModelStoreOwner = LocalContext.current.getActivity() as ViewModelStoreOwner )
): MutableState<MediaController?> {
    val appContext = LocalContext.current.applicationContext

    val manager = remember {
        PodcastMediaControllerManager.getInstance(appContext)
    }

    // Keyed on lifecycle, so a new lifecycle removes the old observer first. addObserver replays
    // events up to the current state, so a composable added after onCreate still receives
    // ON_CREATE and ON_RESUME.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> manager.initialize()
                Lifecycle.Event.ON_RESUME -> model.refreshCurrentFloatingButtonState()
                else -> Unit
            }
        }

        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    // The controller is snapshot state, so composables that read its value recompose when it
    // changes.
    return manager.controller
}

@Composable
fun currentPlayingEpisodeShowId(): String? {
    val controller = rememberManagedMediaController().value
    // Returns null while no controller is connected or nothing is loaded.
    return controller?.currentMediaItem?.mediaId
}
@Composable
fun Modifier.animatedBorder(
    borderColors: List<Color>,
    backgroundColor: Color = Color.Transparent,
    shape: Shape = RectangleShape,
    borderWidth: Dp = 1.dp,
    durationMillis: Int = 1000,
    easing: Easing = LinearEasing
): Modifier {
    val brush = Brush.sweepGradient(borderColors)

    val infiniteTransition = rememberInfiniteTransition(label = "animatedBorder")
    // The angle sweeps 0 to 360 degrees and restarts. With 4000 ms that is 90 degrees per second.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = easing),
            repeatMode = RepeatMode.Restart
        ),
        label = "angleAnimation"
    )

    // The padding insets the drawing area by borderWidth. The gradient is drawn first and the
    // content on top, so the gradient stays visible only in the padded ring, clipped to the shape.
    // The background is applied after drawWithContent, so it is part of the content drawn over the
    // gradient.
    return this
        .clip(shape)
        .padding(borderWidth)
        .drawWithContent {
            rotate(angle, pivot = center) {
                // A radius equal to the width covers the whole clipped box at every angle. For
                // example, with a 76dp inner width, the 80dp box's corners lie about 57dp from the
                // center, inside a 76dp radius.
                drawCircle(
                    brush = brush,
                    radius = size.width,
                    blendMode = BlendMode.SrcIn
                )
            }
            drawContent()
        }
        .background(
            color = backgroundColor,
            shape = shape
        )
}
