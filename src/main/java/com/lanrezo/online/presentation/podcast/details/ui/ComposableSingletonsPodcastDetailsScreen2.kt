package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
internal fun PodcastDetailsThemedTitlePreview() {
    // The content reads its colours from localPodcastDetailsColors, so it sees previewColors only
    // inside this provider.
    CompositionLocalProvider(localPodcastDetailsColors provides previewColors) {
        PodcastDetailsTitlePreview()
    }
}
