package com.lanrezo.online.presentation.mediahub.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.mediahub.podcast.details.PodcastDetailsUiState
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Preview
@Composable
fun MediaDetailsPreviewSecondFlag() {
    CompositionLocalProvider(
        LocalFigmaColors provides FigmaColorsLight,
    ) {
        // Only isError differs from the default state, so this shows the error case under the
        // light palette. isLoading keeps whatever the default holds.
        MediaDetailsComposable(PodcastDetailsUiState.default.copy(
            isError = true
        ),
            {},
            findingMethod = "",
            mediaType = ChannelMapper.MediaType.audio
        )
    }
}
