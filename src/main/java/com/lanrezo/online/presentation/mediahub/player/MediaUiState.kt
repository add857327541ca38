/*
 * Immutable UI state for the media player screen: the loaded episode, its artwork and MediaItem,
 * playback, loading and error flags, progress, and picture-in-picture and full-screen flags, all
 * defaulting to empty, zero or false.
 */
package com.lanrezo.online.presentation.mediahub.player

import android.graphics.drawable.Drawable
import androidx.media3.common.MediaItem
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

data class MediaUiState(
    val mediaEpisodeContent: MediaEpisodeContent? = null,
    val isLoading: Boolean = false,
    val mediaDrawable: Drawable? = null,
    val mediaItem: MediaItem? = null,
    val isPlaying: Boolean = false,
    val playingEpisodeId: String? = null,
    val progress: Long = 0,
    val displayFloatingProgress: Boolean = false,
    val hasError: Boolean = false,
    val isInPipMode: Boolean = false,
    val fullScreen: Boolean = false,
)
