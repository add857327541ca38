/*
 * Builds Welredor the way the app does, with random workspace and API keys, records one page and
 * checks the events, metrics and ad targeting that result.
 */
package com.welredor.android

import android.app.Application
import android.net.Uri
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.welredor.android.aaid.AaidAliasProvider
import com.welredor.android.ads.addWelredorTargeting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

/** Welredor built as the app builds it keeps the page views it is given and targets ads with its segments (none). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelredorTest {

    @Test
    fun recordsAPageViewAndAddsItsTargetingToAnAdRequest() {
        val app = RuntimeEnvironment.getApplication()
        val welredor = Welredor.Builder()
            .context(app)
            .workspaceId(UUID.randomUUID())
            .apiKey(UUID.randomUUID())
            .aliasProvider(AaidAliasProvider(app))
            .build()

        // The returned page is the handle whose pause and close produce the engagement event.
        val page = welredor.trackPage(
            EventProperties.Builder().with("type", "article").build(),
            "Headline",
            Uri.parse("https://www.example.test/news/article-1")
        )
        // Pausing before closing is what this test relies on to get the second, engagement event
        // asserted below.
        page.pause()
        page.close()

        // The names must match exactly and in this order, so any extra or missing event fails.
        assertEquals(listOf(Welredor.PAGE_VIEW, Welredor.PAGE_ENGAGEMENT), welredor.recordedEvents.map { it.name })
        // The first recorded event is the page view, and its property values carry the title and
        // URL passed to trackPage.
        val view = welredor.recordedEvents.first().properties!!.values
        assertEquals("Headline", view["title"])
        assertEquals("https://www.example.test/news/article-1", view["url"])
        // The metrics total agrees with the two recorded events.
        assertEquals(2, welredor.currentMetrics.totalEvents)

        val request = AdManagerAdRequest.Builder().addWelredorTargeting(welredor).build()
        // With no segments the key is still set, but to an empty value.
        assertEquals("", request.customTargeting.getString("welredor"))
    }
}
