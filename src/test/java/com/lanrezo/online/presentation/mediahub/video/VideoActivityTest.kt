/*
 * Drives the video hub and player in Robolectric. The hub is composed with a navigator rooted at
 * the Watch page, and a tapped card both starts playback in the media session and records an
 * intent for VideoActivity. That activity, built from the recorded intent, enters
 * picture-in-picture when back is pressed while playing. The session's controller comes from the
 * process-wide MediaControllerManager, so the waits read its controller both for the hub being
 * ready and for playback. The hold from holdAtOneSecond is taken only once the hub is up, and it
 * is released with countDown at the end.
 */
package com.lanrezo.online.presentation.mediahub.video

import android.app.Application
import android.content.pm.PackageManager
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.home.navigation.MediaPageNav3Composable
import com.lanrezo.online.presentation.home.navigation.NavGraphComposePages
import com.lanrezo.online.presentation.home.navigation.NavigationState
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.mediahub.holdAtOneSecond
import com.lanrezo.online.presentation.mediahub.holdInfiniteAnimationsStill
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.presentation.mediahub.show
import com.lanrezo.online.presentation.mediahub.startMedia
import com.lanrezo.online.presentation.mediahub.tap
import com.lanrezo.online.presentation.mediahub.text
import com.lanrezo.online.presentation.mediahub.texts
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
    fun aVideoTappedInTheVideoHubOpensInVideoActivityAndBackWhilePlayingEntersPictureInPicture() {
        holdInfiniteAnimationsStill()
        val service = startMedia(backend)
        // Declares the picture-in-picture system feature on the shadow package manager, so the
        // back press at the end can enter picture-in-picture.
        shadowOf(backend.app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val watch = NavGraphComposePages.Watch(CollectionStyle.video)
        // The navigator starts with Watch as the current key and a back stack holding only Watch.
        // It also gets a map from that key to its own one-entry stack.
        val navigator = Navigator(NavigationState(watch, NavBackStack(watch), mapOf<NavKey, NavBackStack<NavKey>>(watch to NavBackStack(watch))))
        val hub = show { MediaPageNav3Composable(navigator, CollectionStyle.video, "Watch") }
        // The hub's cards connect the player to the session while the hub loads.
        val manager = MediaControllerManager.getInstance(backend.app)
        backend.until("the video hub") { "Episode 1: the harbour" in texts(hub) && manager.controller.value != null }
        val hold = holdAtOneSecond(service)

        tap(hub) { it.text() == "Episode 1: the harbour" }
        backend.until("the session playing the video") { manager.controller.value?.run { currentMediaItem?.mediaId == "vid-coast/ep-1" && isPlaying } == true }
        // Robolectric records the activity started from the hub instead of running it. Its intent
        // is read back here and built by hand below.
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component?.className)

        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        backend.until("the video page") { "Episode 1: the harbour" in texts(video) && video.playerViewModel.uiState.value.isPlaying }
        // onBackPressed is deprecated; it is called directly, while the player is still playing,
        // to stand for the system back.
        @Suppress("DEPRECATION")
        video.onBackPressed()
        assertTrue(video.isInPictureInPictureMode)
        hold.countDown()
    }
}
