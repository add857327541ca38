/*
 * Click handler for a podcast play button: it toggles playback through the view model when this
 * podcast is already loaded, and otherwise only flags the tap in shared state.
 */
package com.lanrezo.online.presentation.podcast

import androidx.compose.runtime.MutableState
import com.lanrezo.online.presentation.podcast.player.PodcastPlayerViewModel

class PodcastPlayButtonClick(
    val isCurrentPodcastLoaded: Boolean,
    val podcastViewModel: PodcastPlayerViewModel,
    val tappedArticlePodcastPlay: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isCurrentPodcastLoaded) {
            podcastViewModel.playPause()
            return
        }
        tappedArticlePodcastPlay.value = true
    }
}
