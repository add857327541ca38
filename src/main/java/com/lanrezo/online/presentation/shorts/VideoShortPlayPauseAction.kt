/*
 * Handles a tap on the player by reporting the opposite of the current playing state to both view
 * models.
 */
package com.lanrezo.online.presentation.shorts

import androidx.media3.exoplayer.ExoPlayer

internal class VideoShortConstraintLayoutPlayPauseAction(
    private val shortProgressViewModel: ShortProgressViewModel,
    private val exoPlayer: ExoPlayer,
    private val shortsViewModel: ShortsViewModel
) : Function0<Unit> {
    override fun invoke() {
        shortProgressViewModel.trackUserPlayPause(exoPlayer.isPlaying.not())
        shortsViewModel.setVideoPlay(exoPlayer.isPlaying.not())
        // If the player was not playing when tapped, progress is also resumed here.
        if (!exoPlayer.isPlaying) {
            shortProgressViewModel.startResumeProgress()
        }
    }
}
