/*
 * Drives the media hub composables in activities made by show(), after startMedia has set up
 * tracking and the playback service for each test. The first test stores progress for
 * "pod-daily/ep-1" and waits for the podcast hub's texts. It then reads the continue-listening
 * view model under that episode's key, taps a show, checks the navigator's current key, switches
 * to the video tab and composes the details page from that key. The second test counts cover
 * requests through a Coil interceptor while a Compose state counter gives every card slot new
 * content.
 */
package com.lanrezo.online.presentation.mediahub

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.home.navigation.MediaDetailsPage
import com.lanrezo.online.presentation.home.navigation.MediaPageNav3Composable
import com.lanrezo.online.presentation.home.navigation.NavGraphComposePages
import com.lanrezo.online.presentation.home.navigation.NavigationState
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningViewModel
import com.lanrezo.online.presentation.mediahub.continuelistening.MediaEpisodeUiState
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastContinueListeningCardContent
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastEpisodeCardContent
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastHubRow
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastShow
import com.lanrezo.online.presentation.podcast.podcasthub.ShowData
import com.lanrezo.online.repository.api.dto.ImageDto
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import coil.ImageLoader
import coil.compose.LocalImageLoader
import coil.intercept.Interceptor
import coil.request.ErrorResult
import coil.request.ImageResult
import android.os.Looper
import java.time.Duration
import java.util.Collections
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
    /**
     * The navigator starts on the watch key, and the map gives that key its own back stack;
     * tapping a show pushes MediaDetails here, where the test reads it back.
     */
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
        // The card's progress must equal the 2500 ms stored before the hub was composed.
        assertEquals(2500L, (started.uiState.value as MediaEpisodeUiState.Success).progress)

        // tap() finds the first node with this exact text and climbs to its nearest clickable
        // ancestor.
        tap(activity) { it.text() == "The Daily Catch-up" }
        // The cast fails unless the tap navigated to a details page.
        val details = navigator.state.currentKey as NavGraphComposePages.MediaDetails
        assertEquals("pod-daily", details.seriesId)
        assertEquals(ChannelMapper.MediaType.audio, details.mediaType)

        tap(activity) { it.text() == activity.getString(R.string.media_video) }
        // Laid out as a device's frame lays it out: the video hub's first module, the stand-in's shorts.
        backend.until("the video hub") { DeviceHost.frame(activity); "Shorts" in texts(activity) }

        // The details page is composed in an activity of its own from the key's values; the !!
        // operators require that the key carried a series id, title, finding method and media
        // type.
        val page = show {
            MediaDetailsPage(navigator, details.seriesId!!, details.episodeId, details.title!!, details.findingMethod!!, details.mediaType!!) {}
        }
        backend.until("the show's episodes") { DeviceHost.frame(page); texts(page).containsAll(listOf("Listen to the latest", "Tuesday: storm special")) }
    }

    /** A row's card slot handed another episode or show (a refreshed or reordered list) loads that one's cover. */
    @Suppress("DEPRECATION")
    @Test
    fun aCardSlotGivenAnotherEpisodeOrShowLoadsItsCover() {
        // The interceptor runs in Coil's coroutines off the main thread, so the set is
        // synchronized.
        val asked = Collections.synchronizedSet(mutableSetOf<Any?>())
        val images = ImageLoader.Builder(backend.app).components {
            add(object : Interceptor {
                override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                    asked += chain.request.data
                    // An error result ends each request without a network fetch or decoding,
                    // leaving only a record of the asked URL.
                    return ErrorResult(null, chain.request, IllegalStateException("covers are only counted here"))
                }
            })
        }.build()
        fun cover(name: String) = "${backend.server.baseUrl()}/images/$name.png"
        // Each card's id becomes its cover URL: episode("started-1") asks for
        // ".../images/started-1.png".
        fun episode(id: String) = PodcastEpisodeContent(ImageVO().apply { url = cover(id) }, id, "News", null, null, false,
            "pod-daily", "The Daily Catch-up", 180.0, "Episode $id", "audio", 1, 1, Date(), "published")
        // The counter is snapshot state, so setting it to 2 recomposes every slot with new ids and
        // cover URLs.
        var n by mutableIntStateOf(1)
        // This runs before show(), so the window's recomposer is created with the still policy.
        holdInfiniteAnimationsStill()
        val activity = show {
            CompositionLocalProvider(LocalImageLoader provides images) {
                PodcastHubRow {
                    PodcastContinueListeningCardContent(episode("started-$n"), 0.5f, showPlaying = false, isPlaying = false, onClick = {})
                    PodcastEpisodeCardContent(episode("latest-$n"), 200.dp, 330.dp, isCurrentPlaying = false, isPlayingState = false, isDefaultState = true, onClick = {})
                    PodcastShow(ShowData(title = "Show $n", cover = ImageDto(cover("show-$n"), width = 600, height = 600))) {}
                }
            }
        }
        backend.until("the first covers") { DeviceHost.frame(activity); asked.containsAll(listOf("started-1", "latest-1", "show-1").map(::cover)) }
        n = 2
        val next = listOf("started-2", "latest-2", "show-2").map(::cover)
        // Ten seconds of wall-clock time, each pass drawing a frame and advancing the main looper
        // by 20 ms.
        val end = System.currentTimeMillis() + 10_000
        while (!asked.containsAll(next) && System.currentTimeMillis() < end) {
            DeviceHost.frame(activity); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // Comparing the filtered list with the full list makes a failure show which of the three
        // covers were asked for.
        assertEquals(next, next.filter { it in asked })
    }
}
