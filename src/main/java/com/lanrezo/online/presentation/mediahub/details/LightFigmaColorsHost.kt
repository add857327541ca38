/*
 * Renders PodcastDetailsAltPreview with LocalFigmaColors set to FigmaColorsLight, so anything
 * inside that reads LocalFigmaColors gets the light colors.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun LightFigmaColorsHost() {
    CompositionLocalProvider(LocalFigmaColors provides FigmaColorsLight) {
        PodcastDetailsAltPreview()
    }
}
