package com.lanrezo.online.presentation.mediahub.player

import android.app.Application
import android.app.NotificationManager
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.mediahub.holdAtOneSecond
import com.lanrezo.online.presentation.mediahub.holdInfiniteAnimationsStill
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.presentation.mediahub.player.service.PodcastPlaybackService
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetMediaEpisodeUseCaseImpl
import com.lanrezo.online.presentation.mediahub.show
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A podcast's start as the start's host runs it (DeviceHost: bound services really bound, started services run).
 * A class of its own: its bound service and the session's singletons live as long as the process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class,
    shadows = [DeviceHost.NotificationManagerAsOnDevice::class, DeviceHost.StartedServices::class, DeviceHost.ScheduledJobs::class])
class PodcastStartTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * The player's controller binds the session's service; the start media3 makes of it as the episode plays reaches that one,
     * and so do the media notification's Pause and Play, each start once (a second Play start would pause it again).
     */
    @Test
    fun anEpisodePlaysInTheBoundPlaybackServiceThatItsStartReachesAndItsNotificationPausesAndResumesIt() {
        DeviceHost.prepare()
        ActivityTracker.create(backend.app, true)
        val manager = MediaControllerManager.getInstance(backend.app)
        backend.until("the session connected") { DeviceHost.system(); manager.controller.value != null }
        val service = DeviceHost.bound(PodcastPlaybackService::class.java.name) as PodcastPlaybackService
        val hold = holdAtOneSecond(service)
        val episode = runBlocking { GetMediaEpisodeUseCaseImpl().invoke("pod-daily/ep-1") }.getOrThrow()

        holdInfiniteAnimationsStill()
        show { PlayMedia(content = episode, findingMethod = "channel") }
        backend.until("the session playing the episode") {
            DeviceHost.system()
            manager.controller.value?.run { currentMediaItem?.mediaId == "pod-daily/ep-1" && isPlaying } == true
        }
        // The notification's buttons, as the system fires them: Pause starts the service, Play (paused) starts it in the foreground.
        fun tapNotification(title: String) {
            val notifications = backend.app.getSystemService(NotificationManager::class.java)
            fun action() = notifications.activeNotifications.flatMap { it.notification.actions.orEmpty().asList() }.find { it.title == title }
            backend.until("the notification's $title") { DeviceHost.system(); action() != null }
            action()!!.actionIntent.send()
        }
        tapNotification("Pause")
        backend.until("the session paused") { DeviceHost.system(); manager.controller.value?.isPlaying == false }
        tapNotification("Play")
        backend.until("the session playing again") { DeviceHost.system(); manager.controller.value?.isPlaying == true }
        DeviceHost.system()
        assertEquals(emptyList<Throwable>(), DeviceHost.uncaught)
        hold.countDown()
        service.onTaskRemoved(null)
    }
}
