package com.lanrezo.online.presentation.mediahub.video

import android.app.Application
import android.content.pm.PackageManager
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.mediahub.player.PlayMedia
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetMediaEpisodeUseCaseImpl
import com.lanrezo.online.presentation.mediahub.show
import com.lanrezo.online.presentation.mediahub.startMedia
import com.lanrezo.online.presentation.mediahub.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoActivityTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aVideoOpensInVideoActivityAndBackWhilePlayingEntersPictureInPicture() {
        startMedia(backend)
        shadowOf(backend.app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val episode = runBlocking { GetMediaEpisodeUseCaseImpl().invoke("vid-coast/ep-1") }.getOrThrow()

        // A tap on the video's card: the session takes the video and the player opens VideoActivity.
        val card = show { PlayMedia(content = episode, findingMethod = "channel") }
        val manager = MediaControllerManager.getInstance(backend.app)
        backend.until("the session playing the video") { manager.controller.value?.run { currentMediaItem?.mediaId == "vid-coast/ep-1" && isPlaying } == true }
        val intent = shadowOf(card).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component?.className)

        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        backend.until("the video page") { "Episode 1: the harbour" in texts(video) && video.playerViewModel.uiState.value.isPlaying }
        @Suppress("DEPRECATION")
        video.onBackPressed()
        assertTrue(video.isInPictureInPictureMode)
    }
}
