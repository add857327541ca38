/*
 * Draws the lazy-list row for one index by reading items[index] and giving the card the shared
 * handleIntent callback through which it sends intents.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.presentation.podcast.details.ui.model.UiPodcastEpisode

/**
 * One row of the episode list: the episode card followed by a divider, both inset 16dp.
 */
class ContentStateItemsDefault4(
    private val items: List<Any>,
    private val handleIntent: (PodcastDetailIntent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the entry at this index is not a UiPodcastEpisode.
        val item = items[index] as UiPodcastEpisode
        UiEpisodeCard(
            Modifier.padding(horizontal = 16.dp),
            item,
            handleIntent,
            false,
        )
        // Emitted after the card, so each divider appears below its episode.
        EpisodeSpacer(Modifier.padding(horizontal = 16.dp))
    }
}
