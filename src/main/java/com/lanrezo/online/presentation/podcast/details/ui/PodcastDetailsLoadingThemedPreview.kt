/*
 * Previews the podcast details screen in its loading state by copying the default UI state with
 * isLoading set to true, while localPodcastDetailsColors is provided as previewColors.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Preview
@Composable
fun PodcastDetailsLoadingThemedPreview() {
    CompositionLocalProvider(localPodcastDetailsColors provides previewColors) {
        val state = PodcastDetailsUiState.default.copy(
            isLoading = true
        )
        // Both callbacks are empty lambdas and the string argument is empty.
        PodcastDetailsComposable(
            state,
            {},
            {},
            "",
        )
    }
}
