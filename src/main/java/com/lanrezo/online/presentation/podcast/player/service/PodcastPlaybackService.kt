/*
 * Media3 library service that owns the ExoPlayer and the MediaLibrarySession that
 * PodcastMediaControllerManager's controller connects to. onCreate builds the player and the
 * session, whose session activity opens home with an audio deep link; onGetSession hands that same
 * session to every controller. Removing the app task hides the floating podcast button, releases
 * the player and the session, leaves the foreground and releases the manager's controller.
 */
package com.lanrezo.online.presentation.podcast.player.service

import android.app.PendingIntent
import android.content.Intent
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.gallerycompose.composables.createExoPlayer
import com.lanrezo.online.presentation.deeplink.MediaDeepLink
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity

class PodcastPlaybackService : MediaLibraryService() {
    private var mediaSession: MediaLibrarySession? = null
    private val appContext = DependencyResolverImpl.getInstance().applicationContext
    private val sharedPreference = SharedPrefsManager.newInstance(appContext)

    /**
     * It has no overrides, so the default library-session behavior applies.
     */
    private inner class MediaSessionCallback : MediaLibrarySession.Callback

    override fun onCreate() {
        super.onCreate()

        @OptIn(UnstableApi::class) val exoPlayer = createExoPlayer(this)

        val intent = HomeComposeNavigationActivity.createIntent(this, MediaDeepLink.Audio())
        // Tapping the session UI opens the home with an audio deep link; FLAG_IMMUTABLE is
        // required on newer Android, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // intent.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        mediaSession = MediaLibrarySession.Builder(this, exoPlayer, MediaSessionCallback()).setSessionActivity(pendingIntent).build()
    }

    /**
     * After onTaskRemoved this is null, and Media3 then rejects the connecting controller.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? = mediaSession
    override fun onTaskRemoved(rootIntent: Intent?) {
        sharedPreference.podcastFloatingButtonVisibility = false
        // The user dismissed the app from the recent tasks
        mediaSession?.player?.release()
        mediaSession?.release()
        // Clearing the field makes the same calls in onDestroy find null and do nothing.
        mediaSession = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        // If no manager exists yet, this call creates one, starting a connection, and then
        // releases it at once.
        PodcastMediaControllerManager.getInstance(appContext).release()
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        mediaSession?.player?.release()
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }
}
