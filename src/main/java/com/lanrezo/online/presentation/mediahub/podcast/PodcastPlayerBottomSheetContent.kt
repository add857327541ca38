/*
 * Composes the podcast player bottom sheet: it asks the media player view model to load the
 * current item's artwork, then shows AudioPlayerPage only while the passed UI state holds a
 * drawable. Error and loading flags come from that same state, while playback state is collected
 * from the player view model's own flow.
 */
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
 * The bottom sheet's column content: loads the current item's artwork once and shows the player
 * page when it is there.
 */
@Composable
internal fun ColumnScope.PodcastPlayerBottomSheetContent(
    mediaPlayerViewModel: MediaPlayerViewModel,
    context: Context,
    podcastViewModelState: State<MediaUiState>,
    episodeData: MediaEpisodeContent,
    episodeList: List<MediaEpisodeContent>,
    playerDismissed: () -> Unit,
    episodeTap: (episodeLoaded: MediaEpisodeContent, episodeList: List<MediaEpisodeContent>) -> Unit,
) {
        // Keyed on Unit, the load runs once when this content enters composition and is not
        // restarted on recomposition; until a drawable is present nothing below is drawn.
        LaunchedEffect(Unit, block = { mediaPlayerViewModel.loadImageDrawableCurrentMediaItem(context) })
        // The player page is only shown once the episode image has been loaded
        podcastViewModelState.value.mediaDrawable?.let { imageDrawable ->
            AudioPlayerPage(
                episodeData = episodeData,
                drawable = imageDrawable,
                episodeList = episodeList,
                dismissCallback = playerDismissed,
                hasErrored = podcastViewModelState.value.hasError,
                isLoading = podcastViewModelState.value.isLoading,
                episodeTap = episodeTap,
                podcastPlayerUiState = mediaPlayerViewModel.uiState.collectAsState().value
            )
        }
}
