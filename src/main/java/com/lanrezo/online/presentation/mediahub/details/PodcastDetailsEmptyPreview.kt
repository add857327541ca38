package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable

import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState

@Composable
fun PodcastDetailsEmptyPreview() {
    // These two fields are set explicitly, so this preview does not depend on the values in
    // PodcastDetailsUiState.default.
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
