/*
 * Holds the podcast player's display state, such as the current media item, playback position and
 * loading, playing and error flags, all starting idle.
 */
package com.lanrezo.online.presentation.podcast.player

import android.graphics.drawable.Drawable
import androidx.media3.common.MediaItem

data class PodcastUiState(
    var isLoading: Boolean = false,
    var podcastDrawable: Drawable? = null,
    var mediaItem: MediaItem? = null,
    val isPlaying: Boolean = false,
    var progress: Long = 0L,
    val displayFloatingProgress: Boolean = false,
    var hasError: Boolean = false,
)
