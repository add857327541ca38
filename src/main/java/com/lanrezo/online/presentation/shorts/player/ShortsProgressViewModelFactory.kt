/*
 * Lets the ViewModel provider build ShortProgressViewModel from a video, a click-to-play flag and
 * a player type, leaving the other constructor arguments at their defaults. Any class that is not
 * assignable from it throws IllegalArgumentException.
 */
package com.lanrezo.online.presentation.shorts.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.presentation.video.data.VideoChannelData

internal class ShortsProgressViewModelFactory(
    private val videoChannelData: VideoChannelData,
    private val clickToPlay: Boolean,
    private val videoPlayerType: String
) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    if (modelClass.isAssignableFrom(ShortProgressViewModel::class.java)) {
      @Suppress("UNCHECKED_CAST")
      return ShortProgressViewModel(videoChannelData, clickToPlay, videoPlayerType) as T
    }
    throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
  }
}
