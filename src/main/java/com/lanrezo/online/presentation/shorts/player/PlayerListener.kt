/*
 * Listener that feeds progress tracking. Each playback-state change pushes the duration, play
 * intent, position and state. Loop repeats and track changes each make their own tracker call.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Forwards ExoPlayer events to ShortProgressViewModel for progress tracking.
 */
class PlayerListener internal constructor(
    private val exoPlayer: ExoPlayer,
    private val shortProgressViewModel: ShortProgressViewModel
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // The duration is refreshed on every state change because ExoPlayer reports C.TIME_UNSET
        // until the duration is known.
        shortProgressViewModel.setDuration(exoPlayer.duration)
        shortProgressViewModel.trackVideoStateChange(
            exoPlayer.playWhenReady,
            exoPlayer.currentPosition,
            playbackState
        )
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // Only a repeat of the same item counts here. Automatic, seek and playlist transitions are
        // ignored.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            shortProgressViewModel.onVideoRepeat()
        }
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // onEvents delivers a batch of events, so a track change resets progress once per batch.
        if (events.contains(Player.EVENT_TRACKS_CHANGED)) {
            shortProgressViewModel.restartProgress()
        }
    }
}
