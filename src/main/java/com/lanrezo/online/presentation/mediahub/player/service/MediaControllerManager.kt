/*
 * Keeps one process-wide MediaController bound to the playback service and mirrors its player
 * callbacks into a StateFlow of MediaState. Construction calls initialize, which builds the
 * controller asynchronously; when the future completes, the callback registers the listener and
 * publishes the controller through a Compose state. The listener turns error, loading and
 * is-playing callbacks into flow updates and drives progress tracking, using the last playback
 * state it saw to decide when to start or stop it. release tears this down and resets the flow,
 * after which initialize can run again.
 */
package com.lanrezo.online.presentation.mediahub.player.service

import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.mediahub.player.MediaTrackingManager
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Singleton that connects a MediaController to the PodcastPlaybackService session
 * and exposes the resulting playback state as a flow.
 */
class MediaControllerManager private constructor(context: Context) : RememberObserver {

    private val appContext: Context = context.applicationContext

    /**
     * Set to make the floating podcast button visible when playback starts from a ready state.
     */
    val sharedPreference: SharedPrefsManager = SharedPrefsManager.newInstance(appContext)

    /**
     * Receives duration, finish and start/stop progress calls from the listener; release stops it.
     */
    private val mediaProgressTrackingManager = MediaTrackingManager()

    companion object {
        @Volatile
        private var instance: MediaControllerManager? = null

        // Double-checked locking: the volatile read skips the lock once an instance exists, and
        // the second check inside the lock keeps two threads from each constructing one. Only the
        // first caller's context is used.
        fun getInstance(context: Context): MediaControllerManager {
            return instance ?: synchronized(this) {
                instance ?: MediaControllerManager(context).also { instance = it }
            }
        }

        // Returns null until getInstance(context) has run at least once.
        fun getInstance(): MediaControllerManager? {
            return instance
        }
    }

    /**
     * Pending or completed controller future; null after release, so the next initialize builds a
     * new one.
     */
    private var factory: ListenableFuture<MediaController>? = null
    /**
     * Becomes true only when the future's callback runs, not when initialize returns.
     */
    private var isInitialized: Boolean = false

    private val _mediaStateFlow = MutableStateFlow(MediaState(isPlaying = false, episode = null))
    val mediaStateFlow: StateFlow<MediaState> = _mediaStateFlow.asStateFlow()

    /**
     * Compose-observable holder, so UI reading it recomposes when the controller connects or is
     * released.
     */
    var controller: MutableState<MediaController?> = mutableStateOf(null)
        private set

    init {
        initialize()
    }

    @Synchronized
    internal fun initialize() {
        if (isInitialized) return

        // A new future is built only when none exists or the previous one has finished; a pending
        // future is reused.
        if (factory == null || factory?.isDone == true) {
            factory =
                MediaController.Builder(
                    /* context = */ appContext,
                    /* token = */ SessionToken(
                        appContext,
                        ComponentName(appContext, PodcastPlaybackService::class.java)
                    )
                ).buildAsync()
        }

        // With the direct executor the callback runs on whichever thread completes the future, or
        // right away if it is already done.
        factory?.addListener(
            Runnable {
                // isDone is checked first so that get() does not block.
                val controller: MediaController? =
                    if (factory?.isDone == true) factory?.get() else null

                controller?.addListener(listener)
                this.controller.value = controller
                isInitialized = true
            }, MoreExecutors.directExecutor()
        )
    }

    /**
     * Progress tracking stops first, and the listener is removed before the controller reference
     * is cleared, since it cannot be reached afterwards.
     */
    internal fun release() {
        mediaProgressTrackingManager.stopProgress()
        factory?.let {
            MediaController.releaseFuture(it)
            controller.value?.removeListener(listener)
            controller.value = null
        }
        factory = null
        isInitialized = false
        // isLoading and hasError keep their current values.
        _mediaStateFlow.update { it.copy(isPlaying = false, episode = null, isInPipMode = false) }
    }

    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        _mediaStateFlow.update { it.copy(isInPipMode = isInPictureInPictureMode) }
    }

    override fun onAbandoned() {
    }

    override fun onForgotten() {
    }

    override fun onRemembered() {
    }

    private val listener = object : Player.Listener {
        // Last value from onPlaybackStateChanged; 0 before the first callback, which matches no
        // Player state.
        private var lastPlayerState = 0

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
            // A null error clears hasError; any error report also ends loading.
            _mediaStateFlow.update { it.copy(isLoading = false, hasError = error != null) }
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
            _mediaStateFlow.update { it.copy(isLoading = isLoading) }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Stored before the controller check, so onIsPlayingChanged sees it even when there is
            // no current item.
            this.lastPlayerState = playbackState
            controller.value?.apply {
                currentMediaItem?.let { mediaItem ->
                    if (playbackState == Player.STATE_READY) {
                        // prepare ready
                        try {
                            // A NumberFormatException from recording the duration is logged and
                            // otherwise ignored.
                            mediaProgressTrackingManager.setDuration(mediaItem.mediaId, duration)
                        } catch (ex: NumberFormatException) {
                            Timber.e(ex)
                        }
                    }
                    if (playbackState == Player.STATE_ENDED) {
                        mediaProgressTrackingManager.podcastFinished(mediaItem)
                    }
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            controller.value?.apply {
                // With no current item nothing is updated, so the flow keeps its previous
                // isPlaying.
                when (val mediaItem = currentMediaItem) {
                    null -> Unit
                    else -> {
                        _mediaStateFlow.update {
                            // The episode is read from the "episode_object" serializable extra; a
                            // missing or differently typed value yields null.
                            it.copy(isPlaying = isPlaying, episode = mediaItem.mediaMetadata.extras?.getSerializable(
                                "episode_object"
                            ) as? MediaEpisodeContent)
                        }
                        // Progress changes only when the last state was READY: for example,
                        // playing while BUFFERING neither starts nor stops it.
                        if (lastPlayerState == Player.STATE_READY && isPlaying) {
                            sharedPreference.podcastFloatingButtonVisibility = true
                            // Passes whether the just-published episode is a video, and a lambda
                            // returning the controller's current position.
                            mediaProgressTrackingManager.startResumeProgress(
                                mediaItem,
                                _mediaStateFlow.value.episode?.isItemVideo() == true
                            ) { currentPosition }
                        } else if (lastPlayerState == Player.STATE_READY) {
                            mediaProgressTrackingManager.stopProgress()
                        }
                    }
                }
            }
        }
    }
}
