/*
 * Builds the short-video screen's constraint-layout content: a full-size player view that toggles
 * playback on tap, an optional headline, a play icon shown while playback is not requested, and a
 * progress bar. Each recomposition first writes the content tracker, marks the composition source,
 * resets the scope and creates four refs, and only then attaches constraints. The same pass also
 * drives playback and progress from the view-model state, the on-screen flag and the URL. Helper
 * objects are remembered against their inputs, so recompositions reuse them.
 */
package com.lanrezo.online.presentation.shorts

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.media3.exoplayer.ExoPlayer
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.composables.AnimatedText
import com.lanrezo.online.presentation.video.data.VideoChannelData
import kotlinx.coroutines.channels.Channel

/**
 * Receives all of its state and collaborators through the constructor, so callers must pass the
 * same state holders on every recomposition for tracking and remembering to stay consistent.
 */
class VideoShortConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any?>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val context: Context,
    private val exoPlayer: ExoPlayer,
    private val shortProgressViewModel: ShortProgressViewModel,
    private val shortsViewModel: ShortsViewModel,
    private val isVideoOnScreen: Boolean,
    private val videoUrl: String,
    private val videoChannelData: VideoChannelData,
    private val shortsViewModelState: State<Any?>,
    private val shortProgressState: State<ShortProgressUiState>,
) {
    @Composable
    operator fun invoke() {
        // Writing this state marks the content as recomposed, so any measure policy that reads the
        // same state is invalidated and measures again.
        contentTracker.value = Unit
        // Only an Unknown source is upgraded; a source already set to anything else is left as it
        // is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The reset has to come before createRefs so that each pass starts with a fresh set of
        // references instead of adding to the previous pass's.
        scope.reset()
        // Four refs are always created, but headlineRef and playIconRef are constrained only when
        // their conditions hold below.
        val (playerRef, headlineRef, progressRef, playIconRef) = scope.createRefs()
        // The factory runs only when AndroidView first creates its view; later recompositions
        // reuse both the view and this remembered instance.
        val playerViewFactory = remember(context, exoPlayer) {
            VideoShortPlayerViewFactory(
                context = context,
                exoPlayer = exoPlayer
            )
        }
        val playPauseAction = remember(shortProgressViewModel, exoPlayer, shortsViewModel) {
            VideoShortConstraintLayoutPlayPauseAction(
                shortProgressViewModel = shortProgressViewModel,
                exoPlayer = exoPlayer,
                shortsViewModel = shortsViewModel
            )
        }
        // clickable comes before constrainAs and fillMaxSize, so the tap target covers the whole
        // area the player fills.
        val playerModifier = with(scope) {
            Modifier
                .clickable(onClick = playPauseAction)
                .constrainAs(playerRef, VideoShortConstrainFirst)
        }.fillMaxSize()
        AndroidView(
            factory = playerViewFactory,
            modifier = playerModifier
        )
        val disposeEffect = remember(exoPlayer) {
            VideoShortDisposeEffect(exoPlayer)
        }
        // Because the key is Unit, the effect starts once when the content enters composition. A
        // new disposeEffect remembered for a different player does not restart it.
        DisposableEffect(Unit, disposeEffect)
        // This runs on every recomposition, not just on changes. For example, with shouldPlayVideo
        // true and the video on screen but an empty URL, the else branch pauses the player and
        // stops progress.
        if ((videoShortState(shortsViewModelState).shouldPlayVideo && isVideoOnScreen && videoUrl.isNotEmpty())) {
            shortProgressViewModel.startResumeProgress()
            exoPlayer.play()
        } else {
            shortProgressViewModel.stopProgress()
            exoPlayer.pause()
        }
        val headline = videoChannelData.headline
        // With a null headline no box is emitted, and headlineRef stays unused.
        if (headline != null) {
            Box(
                modifier = with(scope) {
                    Modifier.constrainAs(headlineRef, VideoShortConstrainSecond)
                },
                contentAlignment = Alignment.Companion.TopStart
            ) {
                AnimatedText(headline)
            }
        }
        // The icon depends only on shouldPlayVideo, so it can show even when the video is off
        // screen.
        if (!videoShortState(shortsViewModelState).shouldPlayVideo) {
            val playIconPainter = painterResource(R.drawable.ic_play_white_triangle)
            val contentDescription = ""
            val playIconModifier = with(scope) {
                // The background is drawn at the full 64dp circle, and the 12dp padding on each
                // side leaves a 40dp area for the icon.
                Modifier
                    .background(
                        color = colorResource(R.color.IconNeutralBlack_light)
                            .copy(alpha = 0.7f),
                        shape = CircleShape
                    )
                    .size(64.dp)
                    .padding(all = 12.dp)
                    .constrainAs(playIconRef, VideoShortConstrainThird)
            }
            val playIconTint = colorResource(R.color.IconNeutralWhite_light)

            Icon(
                playIconPainter, contentDescription,
                modifier = playIconModifier, tint = playIconTint
            )
        }
        Box(
            modifier = with(scope) {
                Modifier.constrainAs(progressRef, VideoShortConstrainFourth)
            },
            contentAlignment = Alignment.Companion.TopStart
        ) {
            // Reading the progress state here subscribes this whole content to progress updates,
            // so each change re-runs the play and pause branch above as well.
            AnimatedProgressBar(shortProgressState.value.shortProgressInPercent)
        }
        // SideEffect runs after every successful composition. The remembered instance is keyed
        // only on scope and channel, although it also holds start and end.
        val sideEffect = remember(scope, channel) {
            VideoShortSideEffect(scope, start, end, channel)
        }
        SideEffect(sideEffect)
    }

}
