/*
 * Lays out one short inside a constraint layout, with a player view filling the parent, a headline
 * composed only when the channel data has one, and a progress bar at the bottom. Tapping the
 * player runs PlayPauseClickAction with the player and both view models. A keyed effect keeps the
 * player in step with the shared UI state for this page index.
 */
package com.lanrezo.online.presentation.shorts.player

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.media3.exoplayer.ExoPlayer

import com.lanrezo.online.presentation.gallerycompose.composables.AnimatedText
import com.lanrezo.online.presentation.shorts.ShortsUiState
import com.lanrezo.online.presentation.shorts.ShortsViewModel
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * Content for one short: player, optional headline and progress bar.
 */
@Composable
internal fun ConstraintLayoutScope.VideoShortConstraintContent(
    exoPlayer: ExoPlayer,
    viewModel: ShortsViewModel,
    shortProgressViewModel: ShortProgressViewModel,
    context: Context,
    uiState: ShortsUiState,
    index: Int,
    videoChannelData: VideoChannelData,
    shortsVideoProgressPercent: State<Number>,
) {
    val (player, headline, progressBar, unusedReference) = createRefs()

    // The factory builds the view once, AttachPlayer(exoPlayer) runs as the update block on
    // recomposition, and DetachPlayer runs when the view leaves composition.
    AndroidView(
        factory = PlayerViewFactory(context = context),
        modifier = Modifier
            .clickable(onClick = PlayPauseClickAction(exoPlayer, viewModel, shortProgressViewModel))
            .constrainAs(player, CenterInParentConstraints)
            .fillMaxSize(),
        onRelease = DetachPlayer,
        update = AttachPlayer(exoPlayer),
    )

    // Restarts whenever any listed state field or the index changes, cancelling the running block
    // and calling syncPlayback again with the latest uiState.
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
        // Reading value here makes this box recompose on each progress change, and any Number is
        // converted, so an Int 42 becomes 42.0f.
        AnimatedProgressBar(progress = shortsVideoProgressPercent.value.toFloat())
    }
}
