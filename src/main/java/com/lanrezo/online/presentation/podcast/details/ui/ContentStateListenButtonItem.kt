/*
 * Places a full-width ListenButton in a padded row and turns its click into a
 * ListenToLatestEpisodeClick intent sent through handleIntent.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailIntent

internal class ContentStateListenButtonItem(
    private val handleIntent: (PodcastDetailIntent) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Unlike the other items here, this row has 8 dp vertical padding, which gives the button
        // space above and below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp, horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Keying remember on handleIntent reuses one lambda across recompositions while the
            // callback is unchanged. A new callback produces a fresh lambda, so a click never
            // calls a stale handler.
            val onClick = remember(handleIntent) {
                { handleIntent(PodcastDetailIntent.ListenToLatestEpisodeClick) }
            }
            ListenButton(modifier = Modifier.fillMaxWidth(), onClick = onClick)
        }
    }
}
