/*
 * Renders PodcastDetailsDefaultPreview inside AppTheme, so the theme applies to that preview.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable

import com.lanrezo.online.ui.theme.AppTheme

@Composable
fun AppThemePreview() {
    AppTheme {
        PodcastDetailsDefaultPreview()
    }
}
