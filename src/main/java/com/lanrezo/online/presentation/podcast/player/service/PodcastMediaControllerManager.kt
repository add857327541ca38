/*
 * Keeps one process-wide MediaController connected to PodcastPlaybackService and turns its player
 * callbacks into a MediaState flow and into calls to the progress tracker. getInstance builds the
 * singleton, whose init starts an asynchronous controller build; when that future completes, the
 * listener is attached and the controller is exposed as Compose state. Player events update the
 * flow (error, loading, playing, episode) and drive PodcastTrackingManager: duration on READY,
 * finish on ENDED, and start or stop of progress when playing toggles while READY. release drops
 * the controller and clears the flags, so a later initialize call connects again.
 */
package com.lanrezo.online.presentation.podcast.player.service

import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.podcast.player.PodcastTrackingManager
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * The constructor is private, so instances come only from getInstance(context).
 */
class PodcastMediaControllerManager private constructor(context: Context) : RememberObserver {
    /**
     * The long-lived singleton holds the application context rather than the caller's Activity or
     * Service.
     */
    private val appContext: Context = context.applicationContext
    val sharedPreference = SharedPrefsManager.newInstance(appContext)
    /**
     * Pending or completed result of buildAsync; it is null before the first build and after
     * release.
     */
    private var factory: ListenableFuture<MediaController>? = null
    /**
     * Set true only inside the future's callback, so initialize calls made before the connection
     * completes still reach the build check.
     */
    private var isInitialized = false
    private val podcastProgressTrackingManager: PodcastTrackingManager = PodcastTrackingManager()
    private val _mediaStateFlow = MutableStateFlow(MediaState(isPlaying = false, episode = null))
    val mediaStateFlow: StateFlow<MediaState> = _mediaStateFlow.asStateFlow()

    /**
     * Null until the future completes and again after release; as Compose state, readers recompose
     * when it changes.
     */
    val controller = mutableStateOf<MediaController?>(null)

    init {
        initialize()
    }

    private val listener = object : Player.Listener {
        // The latest playback state, so that onIsPlayingChanged can tell whether a play or pause
        // happened while READY.
        private var lastPlayerState: Int = Player.STATE_IDLE

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
            // hasError follows the error: it is true while an error is set and false once it is
            // cleared to null.
            _mediaStateFlow.update {
                it.copy(hasError = error != null)
            }
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
            _mediaStateFlow.update {
                it.copy(isLoading = isLoading)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            lastPlayerState = playbackState
            val controller = controller.value
            if (null != controller) {
                val mediaItem = controller.currentMediaItem
                if (null != mediaItem) {
                    // setDuration can throw NumberFormatException for this mediaId; it is logged
                    // and the callback goes on to the ENDED check.
                    if (playbackState == Player.STATE_READY) {
                        try {
                            podcastProgressTrackingManager.setDuration(mediaItem.mediaId, controller.duration)
                        } catch (e: NumberFormatException) {
                            Timber.e(e)
                        }
                    }
                    if (playbackState == Player.STATE_ENDED) {
                        podcastProgressTrackingManager.podcastFinished(mediaItem)
                    }
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val controller = controller.value
            if (null != controller) {
                val mediaItem = controller.currentMediaItem
                if (null != mediaItem) {
                    _mediaStateFlow.update {
                        // The episode comes from the "episode_object" extra; as? yields null when
                        // the extra is missing or of another type.
                        it.copy(isPlaying = isPlaying, episode = mediaItem.mediaMetadata.extras?.getSerializable("episode_object") as? PodcastEpisodeContent)
                    }
                    // Start and stop happen only in READY, so a change while buffering or idle
                    // leaves tracking untouched; the method reference lets the tracker read the
                    // live position each time.
                    if (lastPlayerState == Player.STATE_READY && isPlaying) {
                        sharedPreference.podcastFloatingButtonVisibility = true
                        podcastProgressTrackingManager.startResumeProgress(mediaItem, controller::getCurrentPosition)
                    } else if (lastPlayerState == Player.STATE_READY) {
                        podcastProgressTrackingManager.stopProgress()
                    }
                }
            }
        }
    }

    @Synchronized
    internal fun initialize() {
        if (isInitialized) return

        // A new future is built when none exists or the previous one is done; a still-pending
        // future is reused and only gets another callback.
        if (factory == null || factory != null && factory!!.isDone) {
            factory = MediaController.Builder(
                appContext,
                SessionToken(appContext, ComponentName(appContext, PodcastPlaybackService::class.java))
            ).buildAsync()
        }

        // With the direct executor the callback runs on the thread that completes the future, or
        // at once if it is already done.
        factory?.addListener({
            // get() on a done future returns without blocking.
            val newController = factory?.takeIf { it.isDone }?.get()
            newController?.addListener(listener)
            controller.value = newController
            isInitialized = true
        }, MoreExecutors.directExecutor())
    }

    internal fun release() {
        if (factory != null) {
            // releaseFuture releases the connected controller or cancels the pending connection.
            MediaController.releaseFuture(factory!!)
            controller.value?.removeListener(listener)
            controller.value = null
        }
        factory = null
        isInitialized = false
        // Only isPlaying and episode are reset; hasError and isLoading keep their last values.
        _mediaStateFlow.update {
            it.copy(isPlaying = false, episode = null)
        }
    }

    override fun onAbandoned() {
    }

    override fun onForgotten() {
    }

    override fun onRemembered() {
    }

    companion object {
        /**
         * The unlocked read plus the second check under the lock means that concurrent first calls
         * create a single instance.
         */
        @Volatile
        private var instance: PodcastMediaControllerManager? = null
        /**
         * Returns null until a context-taking call has created the instance; it never creates one.
         */
        fun getInstance(): PodcastMediaControllerManager? = instance
        fun getInstance(context: Context): PodcastMediaControllerManager {
            return instance ?: synchronized(this) {
                instance ?: PodcastMediaControllerManager(context).also { instance = it }
            }
        }
    }
}
