/*
 * Sends one channel-view event through the app's tracking pipeline and checks the page view that
 * Welredor records from it. The resolver sets up Welredor, and the strategy and metadata load the
 * tracking map and configuration. Firing the event only starts TrackingService. Robolectric
 * records started services without running them, so the test finds that intent and runs the
 * service itself before it reads Welredor's recorded events.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher

import android.app.Application
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingManager
import co.uk.almelia.android.framework.tracking.drivers.ResourceTrackingStrategy
import co.uk.almelia.android.framework.tracking.metadata.TrackingMetaData
import co.uk.almelia.android.framework.tracking.service.TrackingService
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.welredor.android.EventProperties
import com.welredor.android.Welredor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelredorDispatcherTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun aChannelViewTheAppTracksReachesWelredorAsAHomePageView() {
        val resolver = DependencyResolverImpl.getInstance()
        // As the start does it: Welredor when its flags and consent allow, its tracking map when tracking is on.
        resolver.initWelredor()
        // The map and configuration are loaded before the event is fired, so the service can find
        // them when it handles the event.
        TrackingManager.registerStrategy(ResourceTrackingStrategy(R.xml.welredor))
        TrackingMetaData.get(backend.app, R.xml.tracking_config)

        TrackEvent.create("onChannelViewed")
            .context(backend.app, "channel.code", "news")
            .local("title", "News")
            .local("url", "https://www.example.test/news")
            .build()
            .fire(backend.app)
        // The sequence drains recorded service starts until it reaches the tracking service's
        // intent. first throws NoSuchElementException if the event started none.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == TrackingService::class.java.name }
        // Creating the service and delivering the recorded intent with start id 1 runs the
        // handling that a device would run.
        Robolectric.buildService(TrackingService::class.java, started).create().startCommand(0, 1)

        val welredor = resolver.welredor!!
        // The page view may arrive later, so the test waits for any recorded event. single() then
        // also fails if a second event was recorded.
        backend.until("the page view") { welredor.recordedEvents.isNotEmpty() }
        val view = welredor.recordedEvents.single()
        assertEquals(Welredor.PAGE_VIEW, view.name)
        val values = view.properties!!.values
        assertEquals("home", values["type"])
        assertEquals("News", values["title"])
        assertEquals("https://www.example.test/news", values["url"])
        // The channel code from the event's context comes back as the only category of the nested
        // article properties.
        assertEquals(listOf("news"), (values["article"] as EventProperties).values["categories"])
    }
}
