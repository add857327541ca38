/*
 * Previews the audio media details layout under the light palette, using the default state with a
 * page title and the shared previewPodcastDetails.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.localFigmaColors

@Preview
@Composable
fun LightThemeMediaDetailsScreen() {
    CompositionLocalProvider(
        localFigmaColors provides FigmaColorsLight,
    ) {
        // Only pageTitle and podcast change from the default state; the empty lambda passed second
        // makes that callback do nothing.
        MediaDetailsComposable(PodcastDetailsUiState.default.copy(
            pageTitle = "Test Title",
            podcast = previewPodcastDetails
        ),
            {},
            findingMethod = "",
            mediaType = ChannelMapper.MediaType.audio
        )
    }
}
