/*
 * Previews the whole media details screen for an audio item under the light palette.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.localFigmaColors

@Preview
@Composable
fun LightThemeMediaDetailsAlt() {
    CompositionLocalProvider(
        localFigmaColors provides FigmaColorsLight,
    ) {

        // The screen gets only an id, a media type, a back handler that does nothing and a null
        // playlist, rather than a ready UI state.
        MediaDetailsScreenComposable(
            mediaId = "Test",
            type = ChannelMapper.MediaType.audio,
            onBackPressed = {},
            playlistId = null
        )
    }
}
