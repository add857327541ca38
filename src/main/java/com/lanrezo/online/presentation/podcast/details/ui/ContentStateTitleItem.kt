/*
 * Renders the podcast title through PodcastTitle at full width with 16 dp side insets and no
 * vertical padding. This is the same inset used by the all-episodes, episode spec and summary
 * items.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

internal class ContentStateTitleItem(
    private val podcast: PodcastDetailsContent
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PodcastTitle(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = 16.dp),
            title = podcast.title
        )
    }
}
