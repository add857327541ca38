/*
 * Previews the podcast details screen in its error state, with intent and back callbacks that
 * ignore every event.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Composable
internal fun PodcastDetailsErrorPreview() {
    // Only isError changes; every other field keeps its value from PodcastDetailsUiState.default.
    PodcastDetailsComposable(
        uiState =
            PodcastDetailsUiState.default.copy(
                isError = true,
            ),
        handleIntent = {},
        backAction = {},
        findingMethod = "",
    )
}
