/*
 * Opens a podcast or video episode in a player sheet backed by a shared media controller.
 * PlayMedia compares the requested episode with the controller's current item. From that it either
 * shows the sheet at once or resets the controller and has the view model load a fresh item, which
 * is set, prepared and played once both the item and the controller exist. DisplayBottomSheet
 * records a content view, then either shows the audio sheet or hands video to VideoActivity; the
 * sheet's callbacks change the shared visibility flag and the remembered episode. Local broadcasts
 * link it to other players: it asks any picture-in-picture activity to finish and listens for a
 * request to pause the podcast.
 */
package com.lanrezo.online.presentation.mediahub.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.session.MediaController
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.presentation.mediahub.podcast.PodcastErrorComposable
import com.lanrezo.online.presentation.mediahub.podcast.PodcastLoading
import com.lanrezo.online.presentation.mediahub.podcast.PodcastPlayerBottomSheet
import com.lanrezo.online.presentation.mediahub.video.VideoActivity
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.ui.theme.AppTheme

@Composable
fun PlayMedia(
    content: MediaEpisodeContent?,
    findingMethod: String,
    source: ReferringSource = ReferringSource(
        findingMethod
    ),
    podcastViewModel: MediaPlayerViewModel = viewModel(),
    episodesList: List<MediaEpisodeContent>? = null,
    articleId: Long? = null,
    playerMinimized: () -> Unit = {}
) {
    // A null episode draws nothing and starts no effects.
    if (content == null) return
    val context = LocalContext.current
    val uiState = podcastViewModel.uiState.collectAsState()
    val mediaControllerState =
        rememberManagedMediaController() // Observe the state of the MediaController
    val displayBottomSheet = remember {
        // True only when the controller already holds this episode, matched by mediaId against
        // episodeShowIdString. In that case the sheet shows at once and the load in the effect
        // below is skipped.
        mutableStateOf(content.episodeShowIdString == mediaControllerState.value?.currentMediaItem?.mediaId)
    }
    // Holds the episode being shown. An episode tap in the sheet replaces it, which rekeys the
    // load effect. Because remember has no key, later changes to the content argument do not reach
    // it.
    val episodeDataRemember = remember { mutableStateOf(content) }
    // Worked case: episode A is playing and B is opened, so this is true and the controller is
    // reset before B loads. It is computed once at first composition and keeps that value for
    // later switches made from the sheet.
    val isSwitchingEpisode = remember {
        mutableStateOf(
            mediaControllerState.value?.currentMediaItem != null &&
                content.episodeShowIdString != mediaControllerState.value?.currentMediaItem?.mediaId
        )
    }

    val manager = remember { MediaControllerManager.getInstance(context) }
    // Keyed on the view model, so the same lambda is passed down across recompositions. It clears
    // the view model's item, then pauses, empties and releases the controller, then releases and
    // initializes the manager again.
    val resetControllerManager = remember(podcastViewModel) {
        {
            podcastViewModel.stopAndClearMediaItem()
            manager.controller.value?.pause()
            manager.controller.value?.clearMediaItems()
            manager.controller.value?.release()
            manager.release()
            manager.initialize()
        }
    }

    // When the click is from another episode, it needs to close pip activity if its open
    if (content.isItemVideo().not()) {
        // Keyed on episodeId, so the finish request goes out once for each audio episode opened.
        LaunchedEffect(content.episodeId) {
            closePipActivityIfOpen(context)
        }
        // Reruns whenever the controller instance changes, so the pause receiver always holds the
        // current controller.
        LaunchedEffect(mediaControllerState.value) {
            registerPodcastBroadcastReceiver(context, mediaControllerState.value)
        }
    }

    // When you click on the same episode just displays its media player
    LaunchedEffect(episodeDataRemember.value.episodeId) {
        // The reset runs before the load, so clearing the media item cannot undo an item that was
        // just loaded.
        if (isSwitchingEpisode.value)
            resetControllerManager()

        // Loading only happens when the sheet is not already showing this episode. "fullscreen" is
        // passed as a fixed string alongside findingMethod and articleId.
        if (!displayBottomSheet.value) {
            // Prep product with mediaItem
            podcastViewModel.loadMediaItemWithDrawable(
                episodeDataRemember.value,
                context,
                findingMethod,
                "fullscreen",
                articleId
            )
        }
    }

    // Set the MediaItem in the controller when it's available
    LaunchedEffect(uiState.value.mediaItem?.mediaId, mediaControllerState.value) {
        // Keyed on the mediaId and the controller, so an item that arrives before the controller
        // has connected is set once it connects.
        mediaControllerState.value
            ?.also { controller ->
                uiState.value.mediaItem?.also { mediaItem ->
                    if (!displayBottomSheet.value) {
                        // Playback starts at the progress saved in the view model. Setting the
                        // flag to true afterwards makes the guard above skip this block on later
                        // rekeys while the sheet stays open.
                        controller.setMediaItem(mediaItem, uiState.value.progress)
                        controller.prepare()
                        controller.play()
                        displayBottomSheet.value = true
                    }
                }
            }
    }
    if (displayBottomSheet.value) {
        // Runs on every recomposition while the sheet is shown, not just once.
        podcastViewModel.setPipMode(false)
        DisplayBottomSheet(
            displayBottomSheet,
            episodeDataRemember,
            findingMethod,
            source,
            episodesList,
            playerMinimized,
            resetControllerManager,
        )
    }
}

private fun closePipActivityIfOpen(context: Context) {
    // When the click is from another episode, it needs to close pip activity if its open
    val intent = Intent("FINISH_ACTIVITY_ACTION")
    // Only receivers registered with this process's LocalBroadcastManager receive it.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
}

/**
 * One receiver at a time: each registration replaces the one before, and the last stays registered
 * after the player leaves the screen, so other players still pause a minimised podcast.
 */
private var podcastPauseReceiver: BroadcastReceiver? = null

private fun registerPodcastBroadcastReceiver(context: Context, mediaController: MediaController?) {
    val br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent, or any action other than the pause action, does nothing.
            when (intent?.action ?: "") {
                "PAUSE_PODCAST_ACTION" -> {
                    // Uses the controller captured at registration. If that controller was null,
                    // the broadcast has no effect.
                    mediaController?.pause()
                }
            }
        }
    }
    val controllerFilter = IntentFilter("PAUSE_PODCAST_ACTION")
    val broadcastManager = LocalBroadcastManager.getInstance(context)
    // The previous receiver is unregistered before the new one is stored and registered, so two
    // never listen at once.
    podcastPauseReceiver?.let { broadcastManager.unregisterReceiver(it) }
    podcastPauseReceiver = br
    broadcastManager.registerReceiver(br, controllerFilter)
}

@Composable
private fun DisplayBottomSheet(
    displayBottomSheet: MutableState<Boolean>,
    episodeDataRemember: MutableState<MediaEpisodeContent>,
    findingMethod: String,
    source: ReferringSource,
    episodesList: List<MediaEpisodeContent>?,
    playerMinimized: () -> Unit,
    resetControllerManager: () -> Unit
) {
    val context = LocalContext.current
    // Fixed at first composition, so a later episode tap does not switch between the audio and
    // video paths.
    val isAudio = remember { mutableStateOf(episodeDataRemember.value.isItemVideo().not()) }
    // Fires once per episode shown. The parent channel is "podcasts" or "videos" and the channel
    // code is the episode's category.
    LaunchedEffect(episodeDataRemember.value.episodeId) {
        val channelTracker = ChannelTracker.getInstance(context)
        val channelTrackingEvent = ChannelTrackingEvent(
            ChannelSettings.Builder()
                .setParentChannel(
                    ChannelSettings.Builder()
                        .setChannelCode(if (isAudio.value) "podcasts" else "videos")
                        .build()
                )
                .setChannelCode(episodeDataRemember.value.category)
                .build(), "player"
        )
        channelTracker.trackContentView(
            0,
            channelTrackingEvent,
            source
        )
    }
    AppTheme(true) {
        if (isAudio.value) {
            PodcastPlayerBottomSheet(
                episodeData = episodeDataRemember.value,
                list = episodesList,
                playerMinimized = remember(displayBottomSheet, playerMinimized) {
                    {
                        // Minimizing hides the sheet but leaves the controller playing.
                        // Dismissing, below, also resets the controller first.
                        displayBottomSheet.value = false
                        playerMinimized.invoke()
                    }
                },
                playerDismissed = remember(resetControllerManager, displayBottomSheet, playerMinimized) {
                    {
                        resetControllerManager.invoke()
                        displayBottomSheet.value = false
                        playerMinimized.invoke()
                    }
                },
                episodeTap = remember(displayBottomSheet, episodeDataRemember) {
                    { episode, _ ->
                        displayBottomSheet.value = false
                        // Hiding the sheet and swapping the episode rekeys the load effect in
                        // PlayMedia. That effect loads the tapped episode, and the sheet reappears
                        // once its item is set on the controller.
                        episodeDataRemember.value = episode
                    }
                }
            )
        } else {
            // This runs directly in composition rather than in an effect. It hides the sheet,
            // tells the caller the player was minimized, and starts VideoActivity.
            displayBottomSheet.value = false
            playerMinimized.invoke()
            VideoActivity.startVideoActivity(context)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PodcastErrorPreview() {
    // Previews render the error and loading composables on their own, outside the player flow.
    PodcastErrorComposable()
}

@Preview(showBackground = true)
@Composable
private fun PodcastLoadingPreview() {
    PodcastLoading()
}
