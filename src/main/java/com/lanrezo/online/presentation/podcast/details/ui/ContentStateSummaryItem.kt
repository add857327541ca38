/*
 * Shows the podcast summary through ExpandableSummary and keeps whether it is collapsed in state
 * remembered by this composable.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

internal class ContentStateSummaryItem(
    private val podcast: PodcastDetailsContent
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 0.dp, horizontal = 16.dp)
        val summary = podcast.summary
        // The summary starts collapsed. The state is lost when the item leaves composition, for
        // example when it scrolls out of the lazy list, so it shows collapsed again when it
        // returns.
        var isCollapsed = remember { mutableStateOf(true) }

        // The stored flag means collapsed, so both directions invert it. A request to expand
        // (true) sets isCollapsed to false.
        ExpandableSummary(
            modifier = modifier,
            summary = summary,
            expanded = !isCollapsed.value,
            onExpandedChange = { isCollapsed.value = !it },
        )
    }
}
