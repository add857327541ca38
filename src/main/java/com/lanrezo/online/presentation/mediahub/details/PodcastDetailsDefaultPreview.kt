/*
 * Previews MediaDetailsComposable for audio using the default state with isLoading forced to true,
 * while the other fields keep their default values. AppThemePreview shows this preview inside
 * AppTheme.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState

@Composable
fun PodcastDetailsDefaultPreview() {
    MediaDetailsComposable(
        uiState = PodcastDetailsUiState.default.copy(
            isLoading = true,
        ),
        {},
        "",
        mediaType = ChannelMapper.MediaType.audio,
    )
}
