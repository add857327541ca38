package com.lanrezo.online.presentation.podcast.podcasthub

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.session.MediaController

private fun continueListeningController(state: MutableState<MediaController?>) =
    state.value

private fun setContinueListeningFlag(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun continueListeningFlag(state: MutableState<Boolean>) =
    state.value


@Composable
fun PodcastShows(
    shows: List<ShowData>,
    navigateToPodcastDetails: (ShowData) -> Unit
) {
    // Shows scroll sideways instead of wrapping, however many there are.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Spacers count as items under spacedBy, so the first show starts 4 + 12 = 16dp in. With
        // no shows the row still measures 4 + 12 + 4 = 20dp wide.
        Spacer(modifier = Modifier.width(4.dp))
        shows.forEach {
            // The show's colour is left at its default.
            PodcastShow(it, navigateToPodcastDetails = navigateToPodcastDetails)
        }
        // Matches the leading spacer so the last show also ends 16dp from the edge.
        Spacer(modifier = Modifier.width(4.dp))
    }
}
