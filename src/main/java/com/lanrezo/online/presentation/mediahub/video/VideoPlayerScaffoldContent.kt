/*
 * Hosts the video player page in a full-screen Material 3 Scaffold and passes episode data,
 * callbacks and the latest podcast UI state through to VideoPlayerPage. Only the container color
 * depends on the device: tablets get the theme background, and other devices get a transparent
 * container.
 */
package com.lanrezo.online.presentation.mediahub.video

import android.graphics.Rect

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.lanrezo.online.presentation.mediahub.player.MediaPlayerViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

class VideoPlayerScaffoldContent(private val isTablet: Boolean,
                                 private val episodeData: MediaEpisodeContent,
                                 private val videoPlayerBounds: (Rect) -> Unit,
                                 private val episodeList: List<MediaEpisodeContent>,
                                 private val playerDismissed: () -> Unit,
                                 private val episodeTap: (MediaEpisodeContent, List<MediaEpisodeContent>) -> Unit,
                                 private val mediaPlayerViewModel: MediaPlayerViewModel,
                                 private val podcastViewModelState: State<MediaUiState>) {
    @Composable
    operator fun invoke() {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = if (isTablet)  MaterialTheme.colorScheme.background
            else Color.Transparent) { innerPadding ->
            VideoPlayerPage(
                innerPadding,
                episodeData,
                videoPlayerBounds,
                episodeList,
                playerDismissed,
                podcastViewModelState.value,
                episodeTap,
                remember(mediaPlayerViewModel) { { isFullScreen: Boolean -> mediaPlayerViewModel.setFullScreen(isFullScreen) } }
            )
        }
    }
}
