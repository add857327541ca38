/*
 * Previews the whole media details screen for an audio item with the dark palette in place.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.localFigmaColors

@Preview
@Composable
fun DarkThemeMediaDetails() {
    // Providing FigmaColorsDark here makes composables below that read localFigmaColors draw with
    // dark colours.
    CompositionLocalProvider(
        localFigmaColors provides FigmaColorsDark,
    ) {
        MediaDetailsScreenComposable(
            mediaId = "Test",
            type = ChannelMapper.MediaType.audio,
            onBackPressed = {},
            playlistId = null
        )
    }
}
