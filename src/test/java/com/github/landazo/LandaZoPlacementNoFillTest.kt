/*
 * Tests an ad placement against a local HTTP server, with Robolectric running the Android side.
 * Before each test, startServer does three things: it records every request as "METHOD URI body",
 * answers only the setup path with SETUP (404 otherwise), and points both SDK base URLs at itself.
 * The first test inits the SDK, adds a placement for slot 1,1 and idles the main looper until an
 * "engine-initialize-error" event is posted. It then checks the requests, that the placement sent
 * no events, and that its height is zero. The second test feeds a proxy tag's events through
 * AniviewTagImpl and checks each one comes out once.
 */
package com.github.landazo

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.landazo.placement.LandaZoAdPlacement
import com.github.landazo.placement.LandaZoAdPlacementEvent
import com.github.landazo.placement.LandaZoAdPlacementEventsListener
import com.sun.net.httpserver.HttpServer
import com.syritia.adplayer.config.SdkConfigDefaults
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import com.github.landazo.placement.ContentEvents
import com.github.landazo.video.AniviewTagImpl
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.AdPlayerTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** A video slot: the setup names an ad player tag; the player host has none, so the slot stays empty and collapsed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LandaZoPlacementNoFillTest {

    /**
     * Written by the server's handler threads while the test thread reads it, hence a
     * copy-on-write list; assertions match entries by prefix and substring.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    /** The setup is answered once LandaZoAds.init has returned, as over a real network. */
    private val initReturned = CountDownLatch(1)

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            requests.add("${exchange.requestMethod} ${exchange.requestURI} $body")
            val answer = if (exchange.requestURI.path == "/landazo/v1.0.0/owa-gw/sdk/iau/spot/sp_test/v2") {
                // Holds this handler thread until the test counts down after init returns; after
                // 10 seconds the wait gives up and the setup is sent anyway.
                initReturned.await(10, TimeUnit.SECONDS)
                SETUP
            } else {
                null
            }
            if (answer == null) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(404, -1)
            } else {
                val bytes = answer.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            exchange.close()
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        val host = "http://localhost:${server.address.port}"
        BuildConfiguration.serverUrl = "$host/landazo/"
        SdkConfigDefaults.serverUrl = "$host/adplayer/"
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun videoSlotWithoutAnAdEndsEmptyAndCollapsed() {
        val app = RuntimeEnvironment.getApplication()
        LandaZoAds.init(app, "sp_test")
        // Released only after init has returned, so the setup answer cannot arrive during init.
        initReturned.countDown()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = CopyOnWriteArrayList<LandaZoAdPlacementEvent>()
        val placement = LandaZoAdPlacement(activity).apply {
            eventsListener = LandaZoAdPlacementEventsListener { events.add(it) }
            setSlot(1, 1)
        }
        activity.setContentView(FrameLayout(activity).apply {
            addView(placement, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })

        // Waits up to 20 seconds, ending early once the event POST is recorded; each pass runs
        // pending main-thread work, then sleeps so the server threads can progress.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && requests.none { "engine-initialize-error" in it }) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // Runs main-thread work posted after that last request, before anything is checked.
        ShadowLooper.idleMainLooper()

        // publisherId pub1 and tagId tag1 come from the code string in SETUP; this path has no
        // answer but 404.
        assertTrue(requests.toString(), requests.any { it.startsWith("GET /adplayer/tag/tag1?publisherId=pub1") })
        assertTrue(requests.toString(), requests.any { it.startsWith("POST /landazo/api/v1/iau-events") && "engine-initialize-error" in it })
        assertEquals(emptyList<LandaZoAdPlacementEvent>(), events)
        // Exact width and unspecified height, so measuredHeight is the height the placement asks
        // for; 0 means it stayed collapsed.
        placement.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        assertEquals(0, placement.measuredHeight)
    }

    @Test
    fun aTagsRepeatedEventsAllReachItsSubscriberAndNoneIsMadeUp() {
        val tagEvents = MutableSharedFlow<AdPlayerEvent>(extraBufferCapacity = 8)
        val playing = MutableStateFlow<AdPlayerPlayingState>(AdPlayerPlayingState.Initial())
        // A dynamic proxy answering only the id, the events flow and the playing state; any other
        // call returns null.
        val tag = Proxy.newProxyInstance(AdPlayerTag::class.java.classLoader, arrayOf(AdPlayerTag::class.java)) { _, method, _ ->
            when (method.name) {
                "getId" -> "tag1"
                "getEventsFlow" -> tagEvents
                "getPlayingState" -> playing
                else -> null
            }
        } as AdPlayerTag
        // Unconfined starts the collector on the calling thread and resumes it on whichever thread
        // emits.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val received = CopyOnWriteArrayList<ContentEvents.Video>()
        scope.launch { AniviewTagImpl(tag, scope).videoEvent.collect { received.add(it) } }
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline && tagEvents.subscriptionCount.value == 0) Thread.sleep(20)

        // The tag plays two ads in a row, each with its impression.
        tagEvents.tryEmit(AdPlayerEvent.AdImpression())
        // Two identical events in a row: both must arrive, so repeats are not merged.
        tagEvents.tryEmit(AdPlayerEvent.AdImpression())
        while (System.currentTimeMillis() < deadline && received.size < 2) Thread.sleep(20)
        // Stops the collector, so the exact-list check sees neither more nor fewer than the two
        // impressions.
        scope.cancel()
        assertEquals(listOf(ContentEvents.Video.Impression, ContentEvents.Video.Impression), received.toList())
    }

    private companion object {
        /**
         * One video campaign at row 1, column 1, matching setSlot(1, 1); its code field is JSON
         * escaped inside a JSON string.
         */
        val SETUP = """
            {"spot":{"pub_spot_id":"sp_test","mcm_network_id":"1","seller_id":"s1"},"monetization_id":"m1",
             "campaigns":{"sdk_iau":[{"id":"c1","type":"video","slot":{"row":1,"column":1},
               "video":{"id":"v1","type":"aniview","size":{"width":"640px","height":"360px"},
                        "code":"{\"publisherId\":\"pub1\",\"tagId\":\"tag1\",\"channelId\":\"ch1\"}"}}]}}
        """.trimIndent()
    }
}
