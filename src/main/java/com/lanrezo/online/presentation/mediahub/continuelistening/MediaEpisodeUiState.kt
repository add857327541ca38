/*
 * Models the episode screen state: Loading, then Success with episode content, progress and
 * percent (both defaulting to zero), or Error with a reason.
 */
package com.lanrezo.online.presentation.mediahub.continuelistening

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

sealed interface MediaEpisodeUiState {
    data object Loading : MediaEpisodeUiState
    data class Success(
        val episodeData: MediaEpisodeContent,
        val progress: Long = 0L,
        val percent: Float = 0f
    ) : MediaEpisodeUiState

    data class Error(val reason: String) : MediaEpisodeUiState
}
