package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState

@Composable
fun PodcastDetailsDarkPreview() {
    // The default state; DarkFigmaColorsHost wraps this preview so LocalFigmaColors provides
    // FigmaColorsDark.
    MediaDetailsComposable(
        uiState = PodcastDetailsUiState.default,
        {},
        "",
        mediaType = ChannelMapper.MediaType.audio,
    )
}
