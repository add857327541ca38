/*
 * Declares how to build a ready ExoPlayer for one video, given a clip length in seconds, a
 * starting volume and an onRepeat callback.
 */
package com.lanrezo.online.presentation.shorts.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.lanrezo.online.presentation.video.data.VideoChannelData

interface ExoPlayerFactory {
  @OptIn(UnstableApi::class)
  fun getPlayer(
    context: Context,
    video: VideoChannelData,
    clipSeconds: Long,
    volume: Float,
    onRepeat: () -> Unit
  ): ExoPlayer
}
