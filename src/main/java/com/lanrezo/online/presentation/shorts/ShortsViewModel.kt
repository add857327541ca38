/*
 * Creates and tracks ExoPlayer instances for a shorts feed, where muted preview tiles loop clips
 * and a full player plays whole videos, and reduces ShortsIntent events into a single
 * ShortsUiState flow. Players come from the injected factory, and each gets a restore step that
 * seeks back to a position saved in playerStates under a key built by generateKey from player type
 * and item id. releasePlayer saves the full player's position before releasing it, so a later
 * getFullPlayer call for the same video resumes there. Foreground changes, collected in init,
 * enter through handleIntent like every UI event.
 */
package com.lanrezo.online.presentation.shorts

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.shorts.player.ExoPlayerFactory
import com.lanrezo.online.presentation.utils.AndroidLocalBroadcastSender
import com.lanrezo.online.presentation.utils.AppForegroundState
import com.lanrezo.online.presentation.utils.LocalBroadcastSender
import com.lanrezo.online.presentation.video.data.VideoChannelData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.math.min

class ShortsViewModel(
    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
    private val appForegroundState: AppForegroundState = dependencyResolver.appForegroundState,
    private val watchedFilter: WatchedFilter = WatchedFilterImpl(dependencyResolver),
    private val exoPlayerFactory: ExoPlayerFactory = dependencyResolver.shortsExoplayerFactory,
    private val localBroadcastSender: LocalBroadcastSender = AndroidLocalBroadcastSender(DependencyResolverImpl.getInstance().appContext),
) : ViewModel() {

    /**
     * Saved playback positions keyed by generateKey(playerType, itemId); a new store for the same
     * key overwrites the old entry, and nothing here removes entries.
     */
    internal val playerStates = mutableMapOf<String, PlayerState>()

    internal val initialUiState = ShortsUiState.default

    private val _uiState = MutableStateFlow(initialUiState)
    val uiState = _uiState.asStateFlow()

    /**
     * The collection runs for the lifetime of viewModelScope, so every foreground change is pushed
     * into appIsInForeground through the normal intent path.
     */
    init {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                appForegroundState.isForeground.collect { isForeground ->
                    handleIntent(ShortsIntent.AppIsInForeground(isForeground))
                }
            }
        }
    }

    fun getFullPlayer(
        context: Context,
        video: VideoChannelData,
        onRepeat: () -> Unit,
        onPlayerStateRestored: (position: Long) -> Unit
    ): ExoPlayer {
        // Unlike the preview player, the full player is built with full volume and -1 clip seconds
        // instead of the configured preview duration.
        val player = exoPlayerFactory.getPlayer(
            context = context,
            video = video,
            clipSeconds = -1L,
            volume = 1.0f,
            onRepeat = onRepeat
        )

        // Other playback is asked to pause before any saved position is restored, so the full
        // player does not start alongside other audio.
        sendPauseActivityBroadcast()
        restoreState(
            player = player,
            key = generateKey(ShortsIntent.PlayerType.FULL, video.itemId),
            onPlayerStateRestored = onPlayerStateRestored
        )
        return player
    }

    fun getPreviewPlayer(
        context: Context,
        video: VideoChannelData,
        onRepeat: () -> Unit
    ): ExoPlayer {
        // Preview players are silent and clipped to previewDuration, so the config from
        // handleLoadConfig must already be in uiState for the clip length to apply.
        val player = exoPlayerFactory.getPlayer(
            context = context,
            video = video,
            clipSeconds = uiState.value.previewDuration,
            volume = 0.0f,
            onRepeat = onRepeat
        )

        // No callback is passed, so the default no-op runs whether or not a preview position was
        // saved.
        restoreState(
            player = player,
            key = generateKey(ShortsIntent.PlayerType.PREVIEW, video.itemId),
        )
        return player
    }

    /**
     * Stores the full player's position and play state for this video, detaches the listener and
     * releases the player.
     */
    fun releasePlayer(player: ExoPlayer, video: VideoChannelData, listener: Player.Listener) {
        // The position is read before release, while the player still reports it.
        handleStorePlayerState(video.itemId, player.currentPosition, player.isPlaying, ShortsIntent.PlayerType.FULL)
        player.removeListener(listener)
        player.release()
    }

    fun isAutoPlayEnabled(): Boolean {
        // Read from the setting store on each call, so a changed setting takes effect without
        // rebuilding the view model.
        return dependencyResolver.settingStore.isAutoPlayVideosEnabled
    }

    // Asks other media playback in the app to pause before the full player starts
    private fun sendPauseActivityBroadcast() {
        listOf("PAUSE_ACTIVITY_ACTION", "PAUSE_PODCAST_ACTION")
            .forEach { action ->
                localBroadcastSender.sendBroadcastAction(action)
            }
    }

    /**
     * With a saved state, seeking waits for the first STATE_READY, because seeking before media is
     * prepared may not apply. The listener removes itself after that first seek, so later ready
     * transitions do not jump back. Example: saved position 12000 ms leads to seekTo(12000) and a
     * callback with 12000. Without a saved state the callback gets 0 at once. The saved isPlaying
     * flag is not applied here.
     */
    private fun restoreState(
        player: ExoPlayer,
        key: String,
        onPlayerStateRestored: (position: Long) -> Unit = {},
    ) {
        val playerState = playerStates[key]
        if (playerState != null) {
            val listener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        player.seekTo(playerState.position)
                        player.removeListener(this)
                        onPlayerStateRestored(playerState.position)
                    }
                }
            }
            player.addListener(listener)
        } else {
            onPlayerStateRestored(0)
        }
    }

    fun handleIntent(intent: ShortsIntent) {
        when (intent) {
            is ShortsIntent.LoadConfig -> handleLoadConfig(intent.data)

            is ShortsIntent.StorePlayerState -> handleStorePlayerState(
                intent.itemId,
                intent.position,
                intent.isPlaying,
                intent.playerType
            )

            is ShortsIntent.AppIsInForeground -> handleForegroundState(intent.isForeground)

            is ShortsIntent.UpdateItemsVisibility -> handleUpdateItemsVisibility(
                intent.firstIndex,
                intent.lastIndex
            )

            is ShortsIntent.OnRepeat -> handleRepeat(intent.index)

            is ShortsIntent.UpdateModuleVisibility -> handleModuleVisibility(intent.visible)

            is ShortsIntent.PreSelectFullPlayerPageFromPreview -> handlePreselectFullPlayerPage(
                intent.index
            )

            ShortsIntent.ShortsScreenOpened -> handleShortsScreenOpened()
            ShortsIntent.ShortsScreenClosed -> handleShortsScreenClosed()
            is ShortsIntent.GlobalPause -> updateGlobalPause(intent.isPaused)
            is ShortsIntent.SetCurrentPage -> setCurrentPage(intent.currentPage)
            ShortsIntent.ToggleIsMuted -> handleToggleMute()
        }
    }

    /**
     * Only the flag changes; play or pause decisions based on it are made by whatever observes
     * uiState.
     */
    private fun handleForegroundState(isForeground: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(
                appIsInForeground = isForeground,
            )
        }
    }

    private fun handleStorePlayerState(
        itemId: Long,
        position: Long,
        isPlaying: Boolean,
        playerType: ShortsIntent.PlayerType
    ) {
        playerStates[generateKey(playerType, itemId)] =
            PlayerState(position = position, isPlaying = isPlaying)
    }

    private fun setCurrentPage(currentPage: Int) {
        _uiState.update { currentState ->
            currentState.copy(currentPage = currentPage)
        }
    }

    /**
     * Opening the screen clears any manual pause, and closing it below sets isManuallyPaused, so
     * playback state is reset on each transition.
     */
    private fun handleShortsScreenOpened() {
        _uiState.update { currentState ->
            currentState.copy(isShortsPlayerActive = true, isManuallyPaused = false)
        }
    }

    private fun handleToggleMute() {
        _uiState.update { currentState ->
            currentState.copy(isMuted = !currentState.isMuted)
        }
    }

    private fun handleShortsScreenClosed() {
        _uiState.update { currentState ->
            currentState.copy(isShortsPlayerActive = false, isManuallyPaused = true)
        }
    }

    private fun updateGlobalPause(isPause: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(isManuallyPaused = isPause)
        }
    }

    private fun handleModuleVisibility(visible: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(moduleIsVisible = visible)
        }
    }

    /**
     * A negative firstIndex keeps the current playingIndex, but firstFullyVisible is still stored
     * as given. Example: playing 3 with items 3..5 visible keeps the loop count. Scrolling to 4..6
     * moves playingIndex to 4 and resets the count to 0.
     */
    private fun handleUpdateItemsVisibility(firstIndex: Int, lastIndex: Int) {
        _uiState.update { currentState ->
            val playingIndex = if (firstIndex >= 0) firstIndex else currentState.playingIndex
            currentState.copy(
                playingIndex = playingIndex,
                // A newly playing item starts its loop count from zero.
                loopCounter = if (playingIndex != currentState.playingIndex) 0 else currentState.loopCounter,
                firstFullyVisible = firstIndex,
                lastFullyVisible = lastIndex,
            )
        }
    }

    /**
     * Counts loops of the item at index and moves on after maxPreviewLoops plays. Example with
     * maxPreviewLoops 3: the count goes 0→1→2, and the next repeat (2+1 >= 3) resets it to 0 and
     * advances. With maxPreviewLoops of 1 or less, every repeat advances.
     */
    private fun handleRepeat(index: Int) {
        _uiState.update { currentState ->
            if (currentState.loopCounter + 1 >= currentState.maxPreviewLoops) {
                currentState.copy(
                    loopCounter = 0,
                    playingIndex = calculateNextPlayingIndex(currentIndex = index, currentState)
                )
            } else {
                currentState.copy(loopCounter = currentState.loopCounter + 1)
            }
        }
    }

    /**
     * Wraps to the first fully visible item after the last one. Example: with 2..4 visible, index
     * 4 gives 2 and index 3 gives 4. An index past lastFullyVisible is simply incremented.
     */
    private fun calculateNextPlayingIndex(currentIndex: Int, currentState: ShortsUiState) =
        if (currentIndex == currentState.lastFullyVisible) {
            currentState.firstFullyVisible
        } else {
            currentIndex + 1
        }

    /**
     * Maps a preview tile position to the matching page of the full list by equality. previewIndex
     * must be within shortList, since list indexing throws otherwise. With duplicates the first
     * match wins, and with no match currentPage stays unchanged.
     */
    private fun handlePreselectFullPlayerPage(previewIndex: Int) {
        val selectedVideo = _uiState.value.shortList[previewIndex]
        val originalIndex = _uiState.value.completeList.indexOfFirst { it == selectedVideo }

        if (originalIndex != -1) {
            _uiState.update { currentState ->
                currentState.copy(currentPage = originalIndex)
            }
        }
    }

    /**
     * Filtering runs in a coroutine, so uiState keeps the previous lists until it finishes.
     */
    private fun handleLoadConfig(data: VideoOriginalsModule) {
        viewModelScope.launch {
            val unwatchedVideos = watchedFilter.filterWatchedAndPadToMinSize(data, minOf(data.maxChannelPreviewCount.toInt()))

            // shortList holds at most maxChannelPreviewCount items for the previews, while
            // completeList keeps every unwatched video for the full player. Example: a count of 5
            // with 8 videos gives 5 and 8.
            val filteredVideos = unwatchedVideos.take(
                min(
                    data.maxChannelPreviewCount.toInt(),
                    unwatchedVideos.size
                )
            )
            _uiState.update { currentState ->
                currentState.copy(
                    moduleItemId = data.playlistId,
                    shortList = filteredVideos,
                    completeList = unwatchedVideos,
                    maxPreviewLoops = data.previewCountToSkip,
                    previewDuration = data.previewDuration
                )
            }
        }
    }

    /**
     * position is in milliseconds, as read from ExoPlayer's currentPosition. isPlaying is stored
     * but only position is used when restoring.
     */
    data class PlayerState(
        val position: Long = 0L,
        val isPlaying: Boolean = false
    )
}
