/*
 * Previews MediaDetailsComposable for audio using the default state with isLoading and isError
 * both false, which is the same state PodcastDetailsEmptyPreview builds. The positional arguments
 * are a no-op lambda and an empty string.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState

@Composable
fun PodcastDetailsAltPreview() {
    MediaDetailsComposable(
        uiState = PodcastDetailsUiState.default.copy(
            isLoading = false,
            isError = false,
        ),
        {},
        "",
        mediaType = ChannelMapper.MediaType.audio,
    )
}
