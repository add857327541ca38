/*
 * Previews the audio media details layout in its loading state.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState

@Preview
@Composable
fun AudioMediaDetailsPreview() {
    // Only isLoading changes from the default state; the empty lambda passed second makes that
    // callback do nothing.
    MediaDetailsComposable(PodcastDetailsUiState.default.copy(
        isLoading = true
    ),
        {},
        findingMethod = "",
        mediaType = ChannelMapper.MediaType.audio
    )
}
