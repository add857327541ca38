package com.lanrezo.online.presentation.shorts.player

import androidx.media3.exoplayer.ExoPlayer

import com.lanrezo.online.presentation.shorts.ShortsIntent
import com.lanrezo.online.presentation.shorts.ShortsViewModel

internal class PlayPauseClickAction(
    private val exoPlayer: ExoPlayer,
    private val viewModel: ShortsViewModel,
    private val shortProgressViewModel: ShortProgressViewModel
) : () -> Unit {
    override fun invoke() {
        // handleIntent runs first, so GlobalPause gets the pre-click playing flag; true means a
        // pause was asked for.
        val currentPlayer = exoPlayer
        // First handle the intent to notify the view model about the pause state
        viewModel.handleIntent(ShortsIntent.GlobalPause(currentPlayer.isPlaying))

        // Then track the user interaction
        shortProgressViewModel.trackUserPlayPause(!currentPlayer.isPlaying)
    }
}
