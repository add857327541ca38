package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Composable
internal fun PodcastDetailsFalseTruePreview() {
    // Neither loading nor in error, yet podcast is null, so this previews the settled state with
    // nothing to show.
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
