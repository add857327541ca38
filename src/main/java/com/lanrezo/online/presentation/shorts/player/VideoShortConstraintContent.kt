package com.lanrezo.online.presentation.shorts.player

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import androidx.media3.exoplayer.ExoPlayer

import com.lanrezo.online.presentation.gallerycompose.composables.AnimatedText
import com.lanrezo.online.presentation.shorts.ShortsUiState
import com.lanrezo.online.presentation.shorts.ShortsViewModel
import com.lanrezo.online.presentation.video.data.VideoChannelData

import kotlinx.coroutines.channels.Channel

/**
 * Content for one short: player, optional headline and progress bar, with the resulting
 * constraints recorded after each composition.
 */
internal class VideoShortConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val exoPlayer: ExoPlayer,
    private val viewModel: ShortsViewModel,
    private val shortProgressViewModel: ShortProgressViewModel,
    private val context: Context,
    private val uiState: ShortsUiState,
    private val index: Int,
    private val videoChannelData: VideoChannelData,
    private val shortsVideoProgressPercent: State<Number>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        contentTracker.value = Unit

        // Only the first source is recorded; a known source is never overwritten.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears the previous pass's refs and constraints so this pass declares them afresh.
        scope.reset()

        with(scope) {
            val (player, headline, progressBar, unusedReference) = createRefs()

            AndroidView(
                factory = PlayerViewFactory(context = context),
                modifier = Modifier
                    .clickable(onClick = PlayPauseClickAction(exoPlayer, viewModel, shortProgressViewModel))
                    .constrainAs(player, CenterInParentConstraints)
                    .fillMaxSize(),
                onRelease = DetachPlayer,
                update = AttachPlayer(exoPlayer),
            )

            // Any change to these keys cancels the running playback effect and starts a new one.
            LaunchedEffect(
                uiState.currentPage,
                uiState.moduleIsVisible,
                uiState.appIsInForeground,
                uiState.isManuallyPaused,
                uiState.isShortsPlayerActive,
                uiState.playingIndex,
                index,
                block = { syncPlayback(uiState, index, exoPlayer, shortProgressViewModel) },
            )

            // Composed only when a headline exists; otherwise that ref gets no constraints.
            videoChannelData.headline?.let(block = {
                Box(Modifier.constrainAs(headline, LinkToParentEdges)) {
                    AnimatedText(it)
                }
            })

            Box(
                modifier =
                    Modifier.constrainAs(
                        ref = progressBar,
                        constrainBlock = LinkBottomToParentBottom
                    )
            ) {
                // The progress value may be any Number, so toFloat converts it, e.g. Int 50
                // becomes 50.0f.
                AnimatedProgressBar(progress = shortsVideoProgressPercent.value.toFloat())
            }
        }

        // Runs after each applied composition, so it captures the constraints declared just above.
        SideEffect(VideoShortConstraintSetUpdate(scope, start, end, channel))
    }
}
