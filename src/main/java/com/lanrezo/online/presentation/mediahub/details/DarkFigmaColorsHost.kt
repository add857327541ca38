/*
 * Renders PodcastDetailsDarkPreview with LocalFigmaColors set to FigmaColorsDark, so anything
 * inside that reads LocalFigmaColors gets the dark colors.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun DarkFigmaColorsHost() {
    CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
        PodcastDetailsDarkPreview()
    }
}
