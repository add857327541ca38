/*
 * Robolectric tests of the path a fired TrackEvent takes to the tracking servers, and of the RTA
 * client's batching. Firing an event starts TrackingService, which Robolectric records but does
 * not run. The tests therefore start that service themselves and wait on a FakeServer rule for the
 * posted body. setUp clears the static state of TrackingManager, TrackingMetaData and RTAClient by
 * reflection and resets StateModel, so each test registers strategies and initialises clients from
 * scratch. Other tests check EventBatcher on a test stream and read a strategy's mapped data
 * directly.
 */
package co.uk.almelia.android.framework.tracking

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import co.uk.almelia.android.framework.tracking.drivers.ResourceTrackingStrategy
import co.uk.almelia.android.framework.tracking.metadata.TrackingMetaData
import co.uk.almelia.android.framework.tracking.service.TrackingService
import com.lanrezo.online.DeviceHost
import com.lanrezo.online.FakeServer
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.MolApplication
import com.lanrezo.online.presentation.application.StateModel
import com.lanrezo.online.presentation.home.interactors.NotificationRequestHandler
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.rta3.Rta3
import com.almelia.rta.RTAClient
import com.almelia.rta.manager.EventBatcher
import com.almelia.rta.model.Event
import com.almelia.rta.model.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * By default the tests run with a plain Application. Tests that need the full app override this
 * with MolApplication and the notification manager shadow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingTest {

    companion object {
        /** The MolApplication case starts the app's Firebase, which binds its services as on a device. */
        @BeforeClass
        @JvmStatic
        fun device() = DeviceHost.prepare()
    }

    /**
     * Fake RTA3 endpoint; the tests read what was posted to its "/rta" path. As a JUnit rule it is
     * set up again for each test.
     */
    @get:Rule
    val server = FakeServer.rta()

    /** The first RTA client's servers (both at one address here): each batch is answered with the reader and visit ids. */
    @get:Rule
    val rta1 = FakeServer("/s/sa" to """{"u":{"id":41},"v":{"id":7}}""")

    /** A busy RTA server: each batch is answered with an error that asks for no resubmit. */
    @get:Rule
    val rtaBusy = FakeServer("/s/sa" to """{"error":"busy","resubmit":false}""")
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The framework keeps its strategies and configuration for the process; each test starts
        // as a new process.
        TrackingManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (TrackingManager::class.java.getDeclaredField("sTrackingStrategyList").apply { isAccessible = true }
            .get(null) as MutableList<*>).clear()
        TrackingMetaData::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        RTAClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        StateModel.resetForTests() // so that the next MolApplication case can start the app again
    }

    @Test
    fun anAppEventFiredThroughTheServiceIsPostedByTheRta3StrategyWithTheValueItsMapNames() {
        // As BaseDependencyResolverImpl.initTrackingManager and initRta do it.
        TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.rta3))
        // The single endpoint points at the fake server's "/rta" path, which is the path polled
        // below.
        Rta3.init(app, "MOLAndroid/8.0.0", "MOLAndroid", listOf(server.url + "/rta"))
        TrackingMetaData.get(app, R.xml.tracking_config)

        TrackEvent.create("trackOpenWeb").local("openWebAction", "login").build().fire(app)

        // nextStartedService removes and returns the next recorded start; if the event started
        // nothing, it returns null and the component access throws.
        val started = shadowOf(app).nextStartedService
        assertEquals(TrackingService::class.java.name, started.component!!.className)
        // Runs the recorded start by hand: it creates the service and calls onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(TrackingService::class.java, started).create().startCommand(0, 1)

        // Waits up to ten seconds because the post can arrive from another thread. On timeout,
        // poll returns null, the safe call gives a null body, and the assertion fails with its
        // message.
        val body = server.posts("/rta").poll(10, TimeUnit.SECONDS)?.body
        assertNotNull("the event never reached the RTA3 endpoint", body)
        // The body is passed as the message so that a failure shows what was actually posted. The
        // check requires openweb_login to be the first key inside page_events.
        assertTrue(body, body!!.contains("\"page_events\":{\"openweb_login\""))
    }

    /**
     * MolApplication starts the whole app here, which is why the helper first clears the services
     * that the app's own start requested.
     */
    @Test
    @Config(application = MolApplication::class, shadows = [DeviceHost.NotificationManagerAsOnDevice::class])
    fun aVideoThatPlaysByItselfIsReportedToRta3AsAutoplay() {
        // As VideoTrackingManager fires it for the next video of continuous play.
        val body = postedToRta3("the video event") {
            // The test expects mediaPlayType "autoPlay" to come out in the posted body as
            // "autoPlay":true.
            TrackEvent.create("onVideoContentStart").local("video_id", "v-7").local("mediaReferenceId", "7")
                .local("mediaUrl", "https://example.com/v/7.mp4").local("mediaPlayType", "autoPlay").build()
        }
        assertTrue(body, body.contains("\"autoPlay\":true"))
    }

    @Test
    @Config(application = MolApplication::class, shadows = [DeviceHost.NotificationManagerAsOnDevice::class])
    fun anArticleReadIsReportedToRta3WithTheArticleItsMapNames() {
        val body = postedToRta3("the article read") {
            TrackEvent.create("onArticleViewed").local("url", "https://example.com/news/article-1001/Title.html")
                .local("title", "Some title").local("referrer", "notification").build()
        }
        assertTrue(body, body.contains("https://example.com/news/article-1001/Title.html"))
        // Worked case: a referrer of "notification" is expected to be posted as
        // "push-notification", so the body must contain the mapped value rather than the raw one.
        assertTrue(body, body.contains("Some title") && body.contains("push-notification"))
    }

    /** Starts RTA3 as the app does, fires the event through the tracking service and returns the body posted to RTA3. */
    private fun postedToRta3(what: String, event: () -> TrackEvent): String {
        TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.rta3))
        Rta3.init(app, "MOLAndroid/8.0.0", "MOLAndroid", listOf(server.url + "/rta"))
        TrackingMetaData.get(app, R.xml.tracking_config)
        shadowOf(app).clearStartedServices() // those the app's own start asked for

        event().fire(app)
        // After the clear, the next started service is taken to be the one this event asked for.
        Robolectric.buildService(TrackingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        val body = server.posts("/rta").poll(10, TimeUnit.SECONDS)?.body
        assertNotNull("$what never reached the RTA3 endpoint", body)
        // The assertion above has already failed on null, so the non-null assertion cannot throw
        // here.
        return body!!
    }

    @Test
    @Config(application = MolApplication::class, shadows = [DeviceHost.NotificationManagerAsOnDevice::class])
    fun theNotificationPromptChoiceTellsFirebaseWhetherTheReaderAllowedNotifications() {
        TrackingMetaData.get(app, R.xml.tracking_config)
        // The Firebase strategy is set up on its own; the test reads its mapped data directly and
        // does not wait for any post.
        val firebase = ResourceTrackingStrategy(R.xml.firebase).apply { init(app, CountDownLatch(1)) }
        // Each pass pairs a permission answer with the action value Firebase should receive:
        // GRANTED with "granted", DENIED with "denied".
        for ((answer, choice) in listOf(PackageManager.PERMISSION_GRANTED to "granted", PackageManager.PERMISSION_DENIED to "denied")) {
            // The prompt is shown, as the app asks for notifications, and the reader answers it.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
            val prompt = NotificationRequestHandler(ContextProviderImpl.newInstance(activity), ResourceProviderImpl.newInstance(app),
                DependencyResolverImpl.getInstance().permissionsResolver) {}
            prompt.requestNotificationPermission()
            // Replies with the request code of the last recorded permission request, so the
            // handler takes the answer as the reply to its own request.
            prompt.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(answer))

            // The lazy sequence ends when no started service is left. Intents that carry no event
            // extra are dropped.
            val fired = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.getParcelableExtra<TrackEvent>("co.uk.almelia.android.framework.tracking.extra.EVENT_DATA") }
            // first() stops at the first matching event and throws NoSuchElementException if the
            // prompt fired none.
            val event = fired.first { it.name == "onNotificationPromptChoice" }
            assertEquals(choice, firebase.collectData(event).get("action"))
        }
    }

    @Test
    fun theFirstRtaClientSendsAPagesBatchWithThePagesOwnAddress() {
        // As the README's example uses it: an article read, then a channel, which sends the article's batch.
        val rta = RTAClient.init(app, "MOLAndroid", rta1.url + "/", rta1.url + "/")
        rta.track(Event.newViewEvent().apply { resource = Resource.ArticleResource(channel = "news", article = 1001, url = "/news/article-1001/town.html") }.build()!!)
        rta.track(Event.newViewEvent().apply { resource = Resource.ChannelResource(channel = "news", url = "/news/index.html") }.build()!!)

        val body = rta1.posts("/s/sa").poll(10, TimeUnit.SECONDS)?.body
        assertNotNull("the article's batch never reached the RTA server", body)
        // "p" must carry the article's own path, not the channel's that closed the batch.
        assertTrue(body, body!!.contains("\"p\":\"/news/article-1001/town.html\""))
    }

    @Test
    fun theFirstRtaClientKeepsSendingPagesAfterTheServerAnswersABatchWithAnError() {
        // rtaBusy answers every batch with an error whose resubmit flag is false.
        val rta = RTAClient.init(app, "MOLAndroid", rtaBusy.url + "/", rtaBusy.url + "/")
        rta.track(Event.newViewEvent().apply { resource = Resource.ArticleResource(channel = "news", article = 1001, url = "/news/article-1001/town.html") }.build()!!)
        rta.track(Event.newViewEvent().apply { resource = Resource.ChannelResource(channel = "news", url = "/news/index.html") }.build()!!)
        // The channel read sent the article's batch, which the server answers with the error; this read sends the channel's.
        rta.track(Event.newViewEvent().apply { resource = Resource.ArticleResource(channel = "news", article = 1002, url = "/news/article-1002/lido.html") }.build()!!)

        val sent = rtaBusy.posts("/s/sa")
        // Reads posts one by one until one carries the channel's path. The sequence ends on the
        // first ten-second timeout, which leaves null.
        val channelBatch = generateSequence { sent.poll(10, TimeUnit.SECONDS)?.body }.firstOrNull { it.contains("\"p\":\"/news/index.html\"") }
        assertNotNull("the channel's batch was never sent after the article's batch was answered with an error", channelBatch)
    }

    @Test
    fun theRtaBatchingLetsGoOfEventsThatCloseNoBatch() {
        // Two reads of the same page close no batch; once the events end, batching holds on to nothing and ends too.
        val events = PublishSubject.create<Event>()
        // test() subscribes a TestObserver that records every batch and the completion.
        val batches = EventBatcher().transform(events).test()
        // Two reads of the same channel page are pushed into the stream.
        repeat(2) { events.onNext(Event.newViewEvent().apply { resource = Resource.ChannelResource(channel = "news", url = "/news/index.html") }.build()!!) }
        events.onComplete()
        // Passes only if no batch was emitted and the stream completed after onComplete.
        batches.assertNoValues().assertComplete()
    }

    @Test
    fun anEventInheritsThePropsOfItsParentsAndAddsItsOwn() {
        TrackingMetaData.get(app, R.xml.tracking_config)
        val strategy = ResourceTrackingStrategy(R.xml.rta3)
        // Init must run before collectData, because the mapping comes from R.xml.rta3 together
        // with the loaded tracking config.
        strategy.init(app, CountDownLatch(1))

        val event = TrackEvent.create("onVideoAdStart").local("mediaTitle", "Kick-off").local("video_id", "v9").build()
        val data = strategy.collectData(event)

        // Worked case: mediaTitle "Kick-off" is expected as "title", video_id "v9" as "id", and
        // the event name as "video.advert-started".
        assertEquals("Kick-off", data.get("title"))
        assertEquals("v9", data.get("id"))
        assertEquals("video.advert-started", data.get("rtaEventName"))
        // The event's type is expected to be "page" even though the test never set it.
        assertEquals("page", event.type)
    }
}
