package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.media3.session.MediaController
import com.lanrezo.online.presentation.mediahub.player.MediaUiState
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

/**
 * VideoActivity's screen: the bare player while in picture-in-picture, otherwise the video page
 * for the episode the controller holds. Dismissing it stops the media and closes the activity.
 */
@Composable
fun BoxWithConstraintsScope.VideoActivityOnCreateContent(
    videoActivity: VideoActivity,
    currentEpisode: MediaEpisodeContent?,
    mediaControllerState: MutableState<MediaController?>,
    playerState: State<MediaUiState>,
    stopAndClearMediaItem: () -> Unit,
    composeView: ComposeView
) {
    if (playerState.value.isInPipMode) {
        VideoPipPlayer(useController = false)
        return
    }
    // A related episode tapped on the page is loaded into the view model; once its item is there
    // it replaces the controller's item and plays from its saved progress.
    LaunchedEffect(playerState.value.mediaItem?.mediaId) {
        val controller = mediaControllerState.value ?: return@LaunchedEffect
        val mediaItem = playerState.value.mediaItem ?: return@LaunchedEffect
        if (controller.currentMediaItem?.mediaId != mediaItem.mediaId) {
            controller.setMediaItem(mediaItem, playerState.value.progress)
            controller.prepare()
            controller.play()
        }
    }
    currentEpisode ?: return
    VideoPlayerScaffold(
        episodeData = currentEpisode,
        videoPlayerBounds = { bounds -> videoActivity.videoPlayerBounds = bounds },
        enterPipModeCallback = { videoActivity.enterPipMode() },
        dismissCallback = {
            stopAndClearMediaItem()
            videoActivity.finish()
        },
        model = videoActivity.playerViewModel,
        episodeTap = { episode, _ ->
            videoActivity.playerViewModel.loadMediaItemWithDrawable(
                episode,
                composeView.context,
                "player",
                "fullscreen"
            )
        }
    )
}
