/*
 * Renders EpisodeListCard with test episode content, a default PodcastUiState and an event handler
 * that does nothing, inside a full-width column.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanrezo.online.presentation.podcast.player.PodcastUiState

@Composable
fun EpisodeListCardPreview() {
    // The background comes from the current localPodcastDetailsColors value, so it follows
    // whatever colors the surrounding composition provides.
    Column(
        Modifier
            .fillMaxWidth()
            .background(localPodcastDetailsColors.current.podcastBackground)
    ) {
        EpisodeListCard(
            episode = podcastEpisodeContentTestData(),
            podcastPlayerUiState = PodcastUiState(),
            handleEvents = {},
        )
    }
}
