/*
 * Checks the Discover tab at two levels. First, the channel view model loads the browse feed, and
 * its collections are rendered by the composable on a bare themed activity. A channel collection
 * is handed to the callback, while a web collection starts the web screen, which the test builds
 * from the captured intent. Second, the full home activity opens a game card's page in a WebView.
 * After each test the process-wide fetch memory is reset, so every test fetches its channels
 * afresh.
 */
package com.lanrezo.online.presentation.browse

import android.app.Application
import android.webkit.WebView
import androidx.activity.compose.setContent
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.FetchChannelMemory
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.screenTexts
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.presentation.mediahub.holdInfiniteAnimationsStill
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.pojo.CollectionItemData
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.web.WebContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoverTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun discoverListsTheBrowseFeedAndOpensAChannelOrAWebPage() {
        val model = ChannelFetchViewModel(DependencyResolverImpl.getInstance())
        model.load(ChannelFetchConfig("browse"))
        // The feed arrives asynchronously; the wait ends once a collections item is present, and
        // single on the next line fails if there is more than one.
        backend.until("the browse feed") { model.uiState.value.items.any { it is ChannelItemCompose.CollectionsDiscover } }
        val collections = model.uiState.value.items.filterIsInstance<ChannelItemCompose.CollectionsDiscover>().single()
        assertEquals(listOf("Sport", "Help"), collections.collectionItems.map { it.title })

        val screen = themedActivity()
        val opened = mutableListOf<CollectionItemData>()
        // The callback only records what it is handed, so the test can check which collection was
        // passed on without any navigation.
        screen.setContent { DiscoverCollectionsComposable(collections) { opened += it } }

        // A channel collection is handed to the home, which opens that channel.
        screen.tap("Sport")
        // The tap used the title "Sport", while the collection carries the channel code "sport".
        assertEquals(listOf("sport"), opened.map { it.channel })

        // A web collection opens its page in the app's web screen.
        screen.tap("Help")
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(WebContentActivity::class.java.name, intent.component!!.className)
        // Bound only for the web screen: bound before the Compose screen above, that screen got no
        // frames under the paused choreographer (the session's player brings a choreographer of its own).
        backend.hostMediaSession()
        val web = Robolectric.buildActivity(WebContentActivity::class.java, intent).setup().get()
        val page = web.viewsOf<WebView>().single()
        assertEquals("${backend.server.baseUrl()}/help/index.html", shadowOf(page).lastLoadedUrl)
        assertTrue("<h1>Help</h1>" in URL(shadowOf(page).lastLoadedUrl).readText())
    }

    /** Each test is a fresh start of the app: the process-wide record of when each channel was fetched goes with it. */
    @After
    fun forgetFetches() = FetchChannelMemory.get().resetAll()

    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun aGameCardOnTheDiscoverTabOpensTheGame() {
        hostServices(backend)
        ActivityTracker.create(backend.app, true)
        holdInfiniteAnimationsStill()
        val home = Robolectric.buildActivity(HomeComposeNavigationActivity::class.java).setup().get()
        home.tap("discover")
        // DeviceHost.frame runs on every try, so the screen's texts are read after it has drawn.
        backend.until("Discover's games") { DeviceHost.frame(home); "Daily Words" in home.screenTexts() }
        home.tap("Daily Words")
        backend.until("the game") { DeviceHost.frame(home); home.viewsOf<WebView>().any { shadowOf(it).lastLoadedUrl == "${backend.server.baseUrl()}/games/daily-words/play.html" } }
    }
}
