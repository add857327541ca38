/*
 * Wraps EpisodeSpec as a lazy-list item, passing it the whole podcast content and the intent
 * callback. Any intent EpisodeSpec raises goes straight back to whoever built this item.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

internal class ContentStateEpisodeSpecItem(
    private val podcast: PodcastDetailsContent,
    private val handleIntent: (PodcastDetailIntent) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only full width and 16 dp side insets are added here, with zero vertical padding, so
        // this item adds no vertical space of its own.
        EpisodeSpec(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = 16.dp),
            content = podcast,
            handleIntent = handleIntent
        )
    }
}
