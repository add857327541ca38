/*
 * Composes PodcastDetailsErrorPreview inside a provider, so any read of localPodcastDetailsColors
 * within it resolves to previewColors.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun PodcastDetailsThemedPreviewC() {
    CompositionLocalProvider(localPodcastDetailsColors provides previewColors) {
        PodcastDetailsErrorPreview()
    }
}
