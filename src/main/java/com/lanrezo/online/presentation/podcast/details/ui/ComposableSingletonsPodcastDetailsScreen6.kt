package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
internal fun PodcastDetailsThemedTitlePreviewB() {
    // Wraps a different content than PodcastDetailsThemedTitlePreview, again providing
    // previewColors through localPodcastDetailsColors.
    CompositionLocalProvider(localPodcastDetailsColors provides previewColors) {
        PodcastDetailsTitlePreviewB()
    }
}
