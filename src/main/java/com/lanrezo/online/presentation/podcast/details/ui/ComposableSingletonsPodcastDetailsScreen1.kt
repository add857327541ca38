package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Composable
internal fun PodcastDetailsTitlePreview() {
    // Previews the populated screen with a title and previewPodcastDetails set. The intent and
    // back callbacks ignore every event.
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
