package com.lanrezo.online.presentation.mediahub.podcast

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

/**
 * Implements the ColumnScope content lambda type, so an instance can be passed anywhere such a
 * lambda is expected, with its arguments already bound.
 */
internal class PodcastPlayerBottomSheetContent(
    private val mediaPlayerViewModel: MediaPlayerViewModel,
    private val context: Context,
    private val podcastViewModelState: State<MediaUiState>,
    private val episodeData: MediaEpisodeContent,
    private val episodeList: List<MediaEpisodeContent>,
    private val playerDismissed: () -> Unit,
    private val episodeTap: (episodeLoaded: MediaEpisodeContent, episodeList: List<MediaEpisodeContent>) -> Unit,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // Keyed on Unit, so the image load starts once when this content enters composition and is
        // not repeated on recomposition. Reading podcastViewModelState.value below makes this
        // content recompose when that state changes.
        LaunchedEffect(Unit, block = { mediaPlayerViewModel.loadImageDrawableCurrentMediaItem(context) })
        // The player page is only shown once the episode image has been loaded
        podcastViewModelState.value.mediaDrawable?.let { imageDrawable ->
            AudioPlayerPage(
                episodeData = episodeData,
                imageDrawable = imageDrawable,
                episodeList = episodeList,
                playerDismissed = playerDismissed,
                hasError = podcastViewModelState.value.hasError,
                isLoading = podcastViewModelState.value.isLoading,
                onEpisodeTap = episodeTap,
                uiState = mediaPlayerViewModel.uiState.collectAsState().value
            )
        }
    }
}
