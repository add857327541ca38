/*
 * Models the three states the episode screen observes: loading, a loaded episode with playback
 * progress (zero by default), or an error reason.
 */
package com.lanrezo.online.presentation.podcast.podcasthub.continuelistening

import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

sealed interface PodcastEpisodeUiState {
    data object Loading : PodcastEpisodeUiState

    data class Success(
        val episodeData: PodcastEpisodeContent,
        val progress: Long = 0L
    ) : PodcastEpisodeUiState

    data class Error(val reason: String) : PodcastEpisodeUiState
}
