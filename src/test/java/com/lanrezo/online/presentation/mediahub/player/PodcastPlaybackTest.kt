package com.lanrezo.online.presentation.mediahub.player

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.mediahub.holdAtOneSecond
import com.lanrezo.online.presentation.mediahub.holdInfiniteAnimationsStill
import com.lanrezo.online.presentation.mediahub.show
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetMediaEpisodeUseCaseImpl
import com.lanrezo.online.presentation.podcast.PodcastPlaybackService as FixedEpisodeService
import com.lanrezo.online.presentation.mediahub.startMedia
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PodcastPlaybackTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun anEpisodePlaysThroughThePlaybackServiceThenPausesWithTheMiniPlayerShown() {
        val service = startMedia(backend)
        // The home's player connects to the session when the app starts, before any tap.
        val manager = MediaControllerManager.getInstance(backend.app)
        backend.until("the session connected") { manager.controller.value != null }
        val hold = holdAtOneSecond(service)
        val episode = runBlocking { GetMediaEpisodeUseCaseImpl().invoke("pod-daily/ep-1") }.getOrThrow()

        // A tap on the episode's card composes the player for it.
        // The player sheet's window polls its position every frame: its infinite animations are held still.
        holdInfiniteAnimationsStill()
        val screen = show { PlayMedia(content = episode, findingMethod = "channel") }
        val model = ViewModelProvider(screen)[MediaPlayerViewModel::class.java]
        backend.until("the session playing the episode") {
            manager.controller.value?.run { currentMediaItem?.mediaId == "pod-daily/ep-1" && isPlaying } == true
        }
        // The stand-in's audio is as long as the episode says.
        assertEquals((episode.duration!! * 1000).toLong(), manager.controller.value!!.duration)
        backend.until("the mini player's state") { model.uiState.value.isPlaying && model.uiState.value.displayFloatingProgress }

        // Other players ask the podcast to pause through the app's broadcast.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(Intent("PAUSE_PODCAST_ACTION"))
        backend.until("the session paused") { manager.controller.value?.playWhenReady == false && !model.uiState.value.isPlaying }
        assertEquals("pod-daily/ep-1", model.uiState.value.mediaItem?.mediaId)
        hold.countDown()
    }

    /** Swiping the app away while the podcast page's episode plays releases its player: the service must stop with it. */
    @Test
    fun swipingTheAppAwayWhileThePodcastPagesEpisodePlaysStopsItsService() {
        val service = Robolectric.buildService(FixedEpisodeService::class.java).create().get()
        val session = ReflectionHelpers.getField<MediaLibrarySession>(service, "mediaSession")
        // As the page's controller connects; the stand-in's episode audio stands for the page's own.
        service.addSession(session)
        val player = session.player as ExoPlayer
        val hold = CountDownLatch(1)
        player.setMediaItem(MediaItem.fromUri("${backend.server.baseUrl()}/media/pod-daily-ep-1-240s.wav"))
        player.createMessage { _, _ -> hold.await() }.setLooper(player.playbackLooper).setPosition(1_000).send()
        player.prepare()
        player.play()
        backend.until("the episode playing in the foreground") { player.isPlaying && service.isPlaybackOngoing }
        hold.countDown()
        service.onTaskRemoved(null)
        val stopped = shadowOf(service).isStoppedBySelf
        service.onDestroy()
        assertTrue(stopped)
    }
}
