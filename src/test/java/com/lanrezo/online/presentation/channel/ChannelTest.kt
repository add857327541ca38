package com.lanrezo.online.presentation.channel

import android.app.Application
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.channel.FetchChannelMemory
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.screenTexts
import com.lanrezo.online.presentation.browse.tap
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.generics.PuffsPresenter
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.presentation.mediahub.holdInfiniteAnimationsStill
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.home.viewmodels.ChannelMenuViewModel
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelUserData
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * A getter, so each use reads the resolver instance at call time rather than when the test
     * object is made.
     */
    private val resolver get() = DependencyResolverImpl.getInstance()

    /**
     * Only article items count; every other row is dropped, so the lists compared below are the
     * headlines in feed order.
     */
    private fun headlines(model: ChannelFetchViewModel) =
        model.uiState.value.items.filterIsInstance<ChannelItemCompose.ArticleData>().map { it.channelItemData.channelHeadline }

    @Test
    fun aChannelAndItsSubchannelTopicListTheBackendsArticles() {
        // The start's settings update brings the backend's channels and their subchannels.
        backend.updateSettings()
        val model = ChannelFetchViewModel(resolver)

        model.load(ChannelFetchConfig(channel = "news"))
        backend.until("the news channel") { headlines(model).isNotEmpty() }
        assertEquals(listOf("Live: storm closes roads", "Town council votes to reopen the old lido", "In pictures: the coast at dawn"),
            headlines(model))

        // A subchannel tab loads the subchannel's path: here a topic.
        val subchannel = resolver.settingStore.getChannelSettings("news").subChannels.first()
        model.load(ChannelFetchConfig(channel = subchannel.path!!))
        // The wait looks for a headline only the topic has, because the news items already loaded
        // would pass a plain non-empty check.
        backend.until("the subchannel's topic") { "Inside the lido restoration" in headlines(model) }
        assertEquals(listOf("Inside the lido restoration", "Town council votes to reopen the old lido"), headlines(model))
    }

    /** Each test is a fresh start of the app: the process-wide record of when each channel was fetched goes with it. */
    @After
    fun forgetFetches() = FetchChannelMemory.get().resetAll()

    @Test
    fun everyChannelAndSubchannelOfTheBundledSettingsShowsItsContent() {
        // Each channel adds its own code followed by its subchannels' paths, so a channel with two
        // subchannels adds three codes; a subchannel without a path fails the test at !!.
        val codes = resolver.globalSettings.globalChannels.flatMap { listOf(it.channelCode) + it.subChannels.orEmpty().map { s -> s.path!! } }
        for (code in codes) {
            val model = ChannelFetchViewModel(resolver)
            model.load(ChannelFetchConfig(channel = code))
            // A channel counts as shown once it has any item other than a spacer, a footer or the
            // advert banner.
            backend.until("the channel $code") { model.uiState.value.items.any { it !is ChannelItemCompose.Spacer && it !is ChannelItemCompose.ChannelFooter && it != ChannelItemCompose.AdvertBanner } }
        }
    }

    @Test
    fun theMailPlusTabIsThePremiumHubChannel() {
        // first fails the test if no default channel has the mailplus header style.
        val hub = resolver.globalSettings.defaultChannels.first { it.headerStyle == ChannelSettings.HeaderStyle.mailplus }
        val model = ChannelFetchViewModel(resolver)
        model.load(ChannelFetchConfig(channel = hub.channelCode))
        backend.until("the premium hub") { model.uiState.value.items.any { it is ChannelItemCompose.HubsHeader } }
    }

    @Test
    fun aTapOnAChannelTabTracksThatChannel() {
        hostServices(backend)
        ActivityTracker.create(backend.app, true)
        holdInfiniteAnimationsStill()
        val viewed = mutableListOf<String>()
        // The listener collects tracked channel codes; the tap uses the tab's title "News", and
        // the wait looks for the code "news".
        ChannelTracker.getInstance(backend.app).addListener { viewed += it }
        val home = Robolectric.buildActivity(HomeComposeNavigationActivity::class.java).setup().get()
        backend.until("the home's channel tabs") { DeviceHost.frame(home); "News" in home.screenTexts() }

        home.tap("News")
        backend.until("the News channel's view") { "news" in viewed }
    }

    @Test
    fun aPuffsListStillFollowsChannelChangesAfterAFailedFetch() {
        val failures = CopyOnWriteArrayList<Throwable>()
        // Only HttpException failures are recorded, which is how the test sees that the unknown
        // channel's fetch failed.
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if (t is HttpException) failures += t }
        }
        Timber.plant(tree)
        try {
            val channels = PublishSubject.create<ChannelSettings>()
            var rendered: List<ChannelItemInterface>? = null
            // A PublishSubject delivers only values sent after subscription, so the channels are
            // sent after the view is attached.
            PuffsPresenter.getInstance(resolver, null, null).attachView(object : PuffsPresenter.ViewContract {
                override fun channelChangeIntent(): Observable<ChannelSettings> = channels
                override fun render(dataSource: List<ChannelItemInterface>) { rendered = dataSource }
            })
            // A channel the backend does not have: its fetch fails.
            channels.onNext(ChannelSettings.Builder().setChannelCode("nochannel").build())
            backend.until("the failed fetch") { failures.isNotEmpty() }

            channels.onNext(resolver.settingStore.getChannelSettings("home"))
            // rendered only becomes non-null here if the presenter still handles channel changes
            // after the failed fetch.
            backend.until("the home channel's puffs") { rendered != null }
        } finally {
            // Uprooted in finally, so later tests do not log into this tree even when this one
            // fails.
            Timber.uproot(tree)
        }
    }

    @Test
    fun favouritingAChannelPutsItAfterTheSavedFavourites() {
        val menu = ChannelMenuViewModel(resolver)
        menu.setChannel("sport")
        assertTrue(menu.canFavourite())

        menu.setChannelFavourite(true)

        // The changed channel is placed where the leading favourites end.
        val channels = resolver.settingStore.channelData.visibleChannels
        // takeWhile keeps the leading run of favourites, and sport being its last element means it
        // was placed right after the favourites saved before it.
        assertEquals("sport", channels.takeWhile { it.isFavourite }.last().channelCode)
        menu.setChannel("sport")
        assertTrue(menu.canUnfavourite())
    }

    @Test
    fun aReaderWhoPicksTheUkEditionKeepsEveryChannelOfTheirList() {
        // The settings also list the US edition's home, as a channel of its own.
        val global = resolver.globalSettings
        val store = resolver.settingStore
        val original = global.settingsData!!
        val geo = store.homeChannelGeo
        val settings = JSONObject(original.toString())
        val channels = settings.getJSONArray("channels")
        // The added channel is a copy of the first channel's JSON with its own sn and title, so it
        // has every other field the first channel has.
        channels.put(JSONObject(channels.getJSONObject(0).toString()).put("sn", "ushome").put("title", "US Home"))
        try {
            global.settingsData = settings
            // The reader's favourites, in their own order, lead with the US home; then they pick the UK edition.
            val favourites = listOf("ushome", "sport", "home", "news")
            // Positions follow the list order, 0 for ushome up to 3 for news, and each entry gets
            // state 1 and the device country's code as its locale.
            store.saveCustomChannelOrder(favourites.mapIndexed { position, code ->
                ChannelUserData().apply {
                    channelName = code
                    channelTitle = global.getChannelSettings(code).title
                    state = 1
                    locale = resolver.deviceCountry.code
                    channelPosition = position
                }
            })
            store.homeChannelGeo = "GB"

            val codes = store.channelData.allChannels.map { it.channelCode }
            // With GB picked, home leads although the saved order put ushome first, and the sorted
            // comparison checks that all four favourites are still listed, whatever their order.
            assertEquals("home", codes.first())
            assertEquals(favourites.sorted(), codes.filter { it in favourites }.sorted())
        } finally {
            // The stores outlive the test: the next one starts from the bundled settings and no list of the reader's.
            store.resetCustomChannelOrder()
            // The home geo and the settings data are put back after the saved order is cleared, so
            // the next test sees the bundled settings.
            store.homeChannelGeo = geo
            global.settingsData = original
        }
    }
}
