/*
 * Previews the details screen with displayBottomSheet set to true on the default UI state,
 * composed while localPodcastDetailsColors is provided as previewColors.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.presentation.podcast.details.PodcastDetailsUiState

@Preview
@Composable
fun PodcastDetailsThemedPreviewD() {
    CompositionLocalProvider(localPodcastDetailsColors provides previewColors) {
        // Only displayBottomSheet differs from the default state; isLoading keeps its default.
        val state = PodcastDetailsUiState.default.copy(
            displayBottomSheet = true
        )
        // The arguments match the loading previews: the state, two empty lambdas and an empty
        // string, so only the state differs between them.
        PodcastDetailsComposable(
            state,
            {},
            {},
            "",
        )
    }
}
