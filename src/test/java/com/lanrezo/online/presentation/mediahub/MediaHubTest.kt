package com.lanrezo.online.presentation.mediahub

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.mediahub.player.service.PodcastPlaybackService
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaHubTest {

    @get:Rule
    val backend = StandInApp()

    @Before
    fun start() = startMedia(backend)

    private val watch = NavGraphComposePages.Watch(CollectionStyle.podcast)
    private val navigator = Navigator(NavigationState(watch, NavBackStack(watch), mapOf<NavKey, NavBackStack<NavKey>>(watch to NavBackStack(watch))))

    @Test
    fun watchTabListsBothHubsAndAShowOpensItsEpisodes() {
        val activity = show { MediaPageNav3Composable(navigator, CollectionStyle.podcast, "Watch") }
        // The podcast hub: its show and its episodes' cards.
        backend.until("the podcast hub") { "Tuesday: storm special" in texts(activity) && "The Daily Catch-up" in texts(activity) }
        tap(activity) { it.text() == "The Daily Catch-up" }
        val details = navigator.state.currentKey as NavGraphComposePages.MediaDetails
        assertEquals("pod-daily", details.seriesId)
        assertEquals(ChannelMapper.MediaType.audio, details.mediaType)

        tap(activity) { it.text() == activity.getString(R.string.media_video) }
        backend.until("the video hub") { "Coast Stories" in texts(activity) }

        show {
            MediaDetailsPage(navigator, details.seriesId!!, details.episodeId, details.title!!, details.findingMethod!!, details.mediaType!!) {}
        }.let { page ->
            backend.until("the show's episodes") { texts(page).containsAll(listOf("Tuesday: storm special", "Monday: the lido vote")) }
        }
    }

    @Test
    fun continueListeningShowsTheStartedEpisodeWithItsProgress() {
        // What the player's progress tracking stores for an episode heard for 2.5 of its 5 seconds.
        SharedPrefsManager.newInstance(backend.app).setMediaProgress("pod-daily/ep-1", 2500, false)

        val activity = show { MediaPageNav3Composable(navigator, CollectionStyle.podcast, "Watch") }
        backend.until("the continue-listening row") { "Continue listening" in texts(activity) }

        val model = ContinueListeningViewModel()
        model.getEpisode("pod-daily/ep-1", ChannelMapper.MediaType.audio)
        backend.until("the started episode") { model.uiState.value is MediaEpisodeUiState.Success }
        val episode = model.uiState.value as MediaEpisodeUiState.Success
        assertEquals("Monday: the lido vote", episode.episodeData.title)
        assertEquals(2500L, episode.progress)
    }
}

/** The app's composable shown in an activity of its own, as the home activity hosts it. */
internal fun show(content: @Composable () -> Unit): AppCompatActivity =
    Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }
        .setup().get().apply { setContent(content = content) }

/** Every Compose semantics node on the activity's screen. */
internal fun nodes(activity: AppCompatActivity): List<SemanticsNode> {
    val found = mutableListOf<SemanticsNode>()
    fun walk(node: SemanticsNode) {
        found += node
        node.children.forEach { walk(it) }
    }
    fun walk(view: View) {
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    return found
}

internal fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

internal fun texts(activity: AppCompatActivity) = nodes(activity).mapNotNull { it.text() }

/** Taps the nearest clickable node around the first node that matches, as a finger on it would. */
internal fun tap(activity: AppCompatActivity, which: (SemanticsNode) -> Boolean) {
    var node: SemanticsNode? = nodes(activity).first(which)
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * What the app's start and the system add for the media screens: the breadcrumb tracker the
 * resolver's tracking set-up makes, and the manifest's playback service reached when bound.
 */
internal fun startMedia(backend: StandInApp) {
    ActivityTracker.create(backend.app, true)
    val service = Robolectric.buildService(PodcastPlaybackService::class.java).create().get()
    val component = ComponentName(backend.app, PodcastPlaybackService::class.java)
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        component, service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component))
    )
}
