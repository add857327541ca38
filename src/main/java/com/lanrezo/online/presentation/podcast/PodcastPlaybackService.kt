/*
 * Runs the media session for a single podcast episode. onCreate builds a MediaItem from the
 * default PodCastData, creates a player for it and wraps that player in a MediaLibrarySession. The
 * session's activity deep-links back into the app's audio screen. Controllers such as PodcastPage
 * reach the session through onGetSession, which returns null once onDestroy has cleared it.
 * Removing the task releases the player and stops the service, and onDestroy releases the session
 * and clears the field.
 */
package com.lanrezo.online.presentation.podcast

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession

import com.lanrezo.online.presentation.gallerycompose.composables.createExoPlayer
import com.lanrezo.online.presentation.deeplink.MediaDeepLink
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity

class PodcastPlaybackService : MediaLibraryService() {
    private var mediaSession: MediaLibrarySession? = null
    val podcastData = PodCastData()

    @OptIn(UnstableApi::class)
    override fun onCreate() {
        super.onCreate()
        val mediaItem = MediaItem.Builder()
            .setMediaId("media-1")
            .setUri(podcastData.url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setArtist(podcastData.titel)
                    .setTitle(podcastData.episode)
                    .setArtworkUri(Uri.parse(podcastData.image.url))
                    .build()
            )
            .build()

        val player = createExoPlayer(this, mediaItem)

        // Create a PendingIntent to open the app's home at the audio player when the notification
        // is clicked
        val intent = HomeComposeNavigationActivity.createIntent(this, MediaDeepLink.Audio())
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // An empty callback leaves every library session behaviour at its default.
        mediaSession = MediaLibrarySession.Builder(this, player, object : MediaLibrarySession.Callback {

        })
            .setSessionActivity(pendingIntent)
            .build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? =
        mediaSession

    /**
     * Swiping the app away releases the player, removes the notification and stops the service; the
     * session itself is released in onDestroy.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        val player = mediaSession?.player
        if (player != null) {
            player.release()
        }

        // Ensure notification is dismissed
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy() {
        mediaSession?.run {
            player.release()
            release()
            // After this, onGetSession hands out null, so no controller can reach the released
            // session.
            mediaSession = null
        }
        super.onDestroy()
    }
}
