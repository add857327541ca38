package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Composable
internal fun PodcastDetailsTitlePreviewB() {
    // Renders the same populated state as PodcastDetailsTitlePreview, with a title and
    // previewPodcastDetails. Intent and back clicks do nothing.
    PodcastDetailsComposable(
        uiState =
            PodcastDetailsUiState.default.copy(
                pageTitle = "Test Title",
                podcast = previewPodcastDetails,
            ),
        handleIntent = {},
        backAction = {},
        findingMethod = "",
    )
}
