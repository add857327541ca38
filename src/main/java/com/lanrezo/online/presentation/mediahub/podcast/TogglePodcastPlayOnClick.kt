/*
 * Handles a tap on a podcast play control: it plays or pauses when this podcast is already loaded,
 * and otherwise only sets a shared tapped flag to true, which it never clears.
 */
package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.runtime.MutableState
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel

internal class TogglePodcastPlayOnClick(
    private val isCurrentPodcastLoaded: Boolean,
    private val playerViewModel: MediaPlayerViewModel,
    private val tappedArticlePodcastPlay: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (isCurrentPodcastLoaded) {
            playerViewModel.playPause()
        } else {
            tappedArticlePodcastPlay.value = true
        }
    }
}
