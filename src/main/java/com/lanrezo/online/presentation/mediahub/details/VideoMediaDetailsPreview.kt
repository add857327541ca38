/*
 * Previews the video media details layout with a titled default state holding
 * previewPodcastDetails, without providing a palette.
 */
package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState

@Preview
@Composable
fun VideoMediaDetailsPreview() {
    MediaDetailsComposable(PodcastDetailsUiState.default.copy(
        pageTitle = "Test Title",
        podcast = previewPodcastDetails
    ),
        {},
        findingMethod = "",
        mediaType = ChannelMapper.MediaType.video
    )
}
