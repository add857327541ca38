package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState

@Composable
fun PodcastDetailsDarkPreview() {
    // Only isDarkThemeSelected changes, and DarkFigmaColorsHost wraps this preview so
    // LocalFigmaColors also provides FigmaColorsDark.
    MediaDetailsComposable(
        state = PodcastDetailsUiState.default.copy(
            isDarkThemeSelected = true,
        ),
        {},
        "",
        mediaType = ChannelMapper.MediaType.audio,
    )
}
