package com.lanrezo.online.presentation.podcast.details

import com.lanrezo.online.presentation.podcast.details.ui.model.UiPodcastEpisode
import com.lanrezo.online.presentation.podcast.details.ui.model.toUiModelWithPlayingStatus
import com.lanrezo.online.presentation.podcast.details.usecase.toPodcastEpisodeContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

/**
 * The podcast details screen: the loaded series, its episodes with the playing one marked, and
 * the episode whose player sheet is open.
 */
data class PodcastDetailsUiState(
    val pageTitle: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val seriesId: String? = null,
    val deepLinkEpisodeId: String? = null,
    val podcast: PodcastDetailsContent? = null,
    val showBottomSheetForEpisode: PodcastEpisodeContent? = null,
    val displayBottomSheet: Boolean = false,
    val isPlaying: Boolean = false,
    val episodeId: String? = null,
    val uiEpisodes: List<UiPodcastEpisode> = emptyList()
) {
    companion object {
        val default = PodcastDetailsUiState()
    }

    fun isLoaded() = !isError && !isLoading
}

/**
 * Every episode of the series, each marked with the same playing flag and current episode id.
 */
fun PodcastDetailsContent.toUiEpisodes(isPlaying: Boolean, currentEpisodeId: String?) =
    episodes.map { it.toPodcastEpisodeContent().toUiModelWithPlayingStatus(isPlaying, currentEpisodeId) }
