/*
 * Runs a media library service that creates one ExoPlayer-backed session in onCreate, gives it to
 * connecting controllers, and tears it down on destroy or when the task is removed. Both teardown
 * paths release the player, then the session, then clear the field, so later onGetSession calls
 * return null.
 */
package com.lanrezo.online.presentation.mediahub.player.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.deeplink.MediaDeepLink
import com.lanrezo.online.presentation.gallerycompose.composables.createExoPlayer
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity

class PodcastPlaybackService : MediaLibraryService() {
    private var mediaSession: MediaLibrarySession? = null
    /**
     * Taken from the resolver in a field initializer, so it is set before onCreate runs.
     */
    private val appContext = DependencyResolverImpl.getInstance().applicationContext
    private val sharedPreference = SharedPrefsManager.newInstance(appContext)

    /**
     *  Attach MediaSession with ExoPlayer
     */
    @OptIn(UnstableApi::class)
    override fun onCreate() {
        super.onCreate()

        val context = this
        val player = createExoPlayer(context)

        // Tapping the session opens the home activity with an audio deep link; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, HomeComposeNavigationActivity.createIntent(
                context,
                MediaDeepLink.Audio()
            ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The empty callback keeps the library's default handling for every controller request.
        mediaSession = MediaLibrarySession.Builder(this, player, object : MediaLibrarySession.Callback {}).
            setSessionActivity(pendingIntent).
            build()
    }

    @OptIn(UnstableApi::class)
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? {
        return mediaSession
    }

    @OptIn(UnstableApi::class)
    override fun onDestroy() {
        // The player is released separately because releasing the session does not release its
        // player.
        mediaSession?.player?.release()
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }

    /**
     *  Remind to release some resource
     */
    @OptIn(UnstableApi::class)
    override fun onTaskRemoved(rootIntent: Intent?) {
        // Hides the floating podcast button once the app task is swiped away.
        sharedPreference.podcastFloatingButtonVisibility = false
        if (mediaSession != null) {
            mediaSession?.player?.release()
        }
        mediaSession?.release()
        mediaSession = null
        // Removes the playback notification along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        MediaControllerManager.getInstance(appContext)
            .release()
        super.onTaskRemoved(rootIntent)
    }
}
