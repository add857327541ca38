/*
 * Builds ShortProgressViewModel for one video and its click-to-play flag, leaving other
 * dependencies at their defaults.
 */
package com.lanrezo.online.presentation.shorts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.presentation.video.data.VideoChannelData

@Suppress("UNCHECKED_CAST")
class ShortsViewModelFactory(
    private val videoChannelData: VideoChannelData,
    private val clickToPlay: Boolean,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts ViewModel itself. Any unrelated class throws
        // IllegalArgumentException.
        return when {
            modelClass.isAssignableFrom(ShortProgressViewModel::class.java) -> ShortProgressViewModel(
                videoChannelData,
                clickToPlay
            ) as T

            else -> throw IllegalArgumentException("Unknown class")
        }
    }
}
