package com.lanrezo.online.presentation.article.viewmodel

import androidx.lifecycle.ViewModel
import timber.log.Timber

/**
 * is responsible for enforcing only a single playback session exists at any one time.
 *
 * the mechanism by which it does this is that by listening to newly started playback events in the ui
 * and then stopping playback for any other players that are currently running.
 *
 */
class VideoPlaybackViewModel : ViewModel() {
    private var nowPlaying : VideoPlaybackController? = null
    fun setNowPlaying(controller: VideoPlaybackController?) {
        controller?.uuid?.let { Timber.d("Video - playing $it") }
        // The same uuid means the same session, so it keeps playing. Passing null still stops
        // whatever is currently playing.
        if (nowPlaying?.uuid != controller?.uuid) {
            nowPlaying?.stop()
        }
        nowPlaying = controller
    }

    fun stop() {
        nowPlaying?.uuid?.let { Timber.d("Video - stopping $it") }
        nowPlaying?.stop()
    }

    /**
     * Stop before dropping the reference, or the player keeps running after the viewmodel is gone.
     */
    override fun onCleared() {
        nowPlaying?.stop()
        nowPlaying = null
        super.onCleared()
    }
}
