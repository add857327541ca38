/*
 * Builds the same preview as PodcastDetailsLoadingThemedPreview: the default UI state with
 * isLoading true, composed under previewColors provided through localPodcastDetailsColors.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Preview
@Composable
fun PodcastDetailsThemedPreviewB() {
    CompositionLocalProvider(localPodcastDetailsColors provides previewColors) {
        // copy keeps every other field of the default state, so only isLoading changes.
        val state = PodcastDetailsUiState.default.copy(
            isLoading = true
        )
        PodcastDetailsComposable(
            state,
            {},
            {},
            "",
        )
    }
}
