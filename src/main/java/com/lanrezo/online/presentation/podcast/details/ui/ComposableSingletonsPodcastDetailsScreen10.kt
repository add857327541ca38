package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Composable
internal fun PodcastDetailsTrueFalsePreview() {
    // Shows the same settled but empty state as PodcastDetailsFalseTruePreview: not loading, no
    // error, and podcast null.
    PodcastDetailsComposable(
        uiState =
            PodcastDetailsUiState.default.copy(
                isLoading = false,
                isError = false,
                podcast = null,
            ),
        handleIntent = {},
        backAction = {},
        findingMethod = "",
    )
}
