/*
 * Renders PodcastDetailsEmptyPreview with LocalFigmaColors set to FigmaColorsDark, so its
 * non-loading, non-error state shows in the dark colors.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun DarkFigmaColorsPreviewHost() {
    CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
        PodcastDetailsEmptyPreview()
    }
}
