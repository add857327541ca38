/*
 * Ties playback of page index to the UI state. playWhenReady follows shortsShouldPlayForPage, and
 * the progress tracker starts or resumes, or stops, to match.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.media3.exoplayer.ExoPlayer

import com.lanrezo.online.presentation.shorts.ShortsUiState

/**
 * Syncs the player's play state and progress with the current page.
 */
internal fun syncPlayback(
    uiState: ShortsUiState,
    index: Int,
    exoPlayer: ExoPlayer?,
    shortProgressViewModel: ShortProgressViewModel
) {
    val shouldPlay = uiState.shortsShouldPlayForPage(index)
    // With a null player, only the progress tracker is updated.
    exoPlayer?.playWhenReady = shouldPlay

    if (shouldPlay) {
        shortProgressViewModel.startResumeProgress()
    } else {
        shortProgressViewModel.stopProgress()
    }
}
