/*
 * Immutable state for the podcast details screen, holding load and error flags, the loaded series,
 * bottom sheet selection, playback status and the mapped episode rows.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details

import com.lanrezo.online.presentation.mediahub.details.model.UiMediaEpisode
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

data class PodcastDetailsUiState(
    val pageTitle: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val seriesId: String? = null,
    val deepLinkEpisodeId: String? = null,
    val podcast: PodcastDetailsContent? = null,
    val showBottomSheetForEpisode: MediaEpisodeContent? = null,
    val displayBottomSheet: Boolean = false,
    val isPlaying: Boolean = false,
    val episodeId: String? = null,
    val uiEpisodes: List<UiMediaEpisode> = emptyList()
) {
    companion object {
        /**
         * Shared initial instance with every field at its default.
         */
        val default = PodcastDetailsUiState()
    }

    /**
     * Computed on each read: the default state, with both flags false, counts as loaded, while
     * isError true gives false even after loading ends.
     */
    val isLoaded: Boolean
        get() = !isError && !isLoading
}
