/*
 * Shows ListenButton stretched to full width, with a click handler that does nothing, on the
 * podcastBackground color from localPodcastDetailsColors.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PodcastDetailsListenButtonPreview() {
    Column(Modifier
        .fillMaxWidth()
        .background(localPodcastDetailsColors.current.podcastBackground)) {
        ListenButton(modifier = Modifier.fillMaxWidth(), onClick = {})
    }
}
