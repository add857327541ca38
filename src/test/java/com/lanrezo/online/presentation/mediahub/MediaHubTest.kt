package com.lanrezo.online.presentation.mediahub

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.home.navigation.MediaDetailsPage
import com.lanrezo.online.presentation.home.navigation.MediaPageNav3Composable
import com.lanrezo.online.presentation.home.navigation.NavGraphComposePages
import com.lanrezo.online.presentation.home.navigation.NavigationState
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.continuelistening.MediaEpisodeUiState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaHubTest {

    @get:Rule
    val backend = StandInApp()

    @Before
    fun start() {
        startMedia(backend)
    }

    private val watch = NavGraphComposePages.Watch(CollectionStyle.podcast)
    private val navigator = Navigator(NavigationState(watch, NavBackStack(watch), mapOf<NavKey, NavBackStack<NavKey>>(watch to NavBackStack(watch))))

    @Test
    fun watchTabListsBothHubsAShowOpensItsEpisodesAndContinueListeningKeepsProgress() {
        // What the player's progress tracking stores for an episode heard for 2.5 seconds.
        SharedPrefsManager.newInstance(backend.app).setMediaProgress("pod-daily/ep-1", 2500, false)

        val activity = show { MediaPageNav3Composable(navigator, CollectionStyle.podcast, "Watch") }
        // The podcast hub: the started episode, its show and its episodes' cards.
        backend.until("the podcast hub") {
            texts(activity).containsAll(listOf("Continue listening", "The Daily Catch-up", "Tuesday: storm special"))
        }
        // The started episode's card, keyed by the episode, holds the stored progress.
        val started = ViewModelProvider(activity)["pod-daily/ep-1", ContinueListeningViewModel::class.java]
        backend.until("the started episode") { started.uiState.value is MediaEpisodeUiState.Success }
        assertEquals(2500L, (started.uiState.value as MediaEpisodeUiState.Success).progress)

        tap(activity) { it.text() == "The Daily Catch-up" }
        val details = navigator.state.currentKey as NavGraphComposePages.MediaDetails
        assertEquals("pod-daily", details.seriesId)
        assertEquals(ChannelMapper.MediaType.audio, details.mediaType)

        tap(activity) { it.text() == activity.getString(R.string.media_video) }
        // Laid out as a device's frame lays it out: the video hub's first module, the stand-in's shorts.
        backend.until("the video hub") { DeviceHost.frame(activity); "Shorts" in texts(activity) }

        val page = show {
            MediaDetailsPage(navigator, details.seriesId!!, details.episodeId, details.title!!, details.findingMethod!!, details.mediaType!!) {}
        }
        backend.until("the show's episodes") { DeviceHost.frame(page); texts(page).containsAll(listOf("Listen to the latest", "Tuesday: storm special")) }
    }
}
