package com.lanrezo.rta3

import android.app.Application
import android.content.Context
import com.lanrezo.online.FakeServer
import com.lanrezo.standin.BackendServer
import java.io.File
import landaZo.until
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Rta3Test {

    /**
     * The property's backing field is private, so the annotation goes on the getter, which is
     * where JUnit can see the rule.
     */
    @get:Rule
    val server = FakeServer.rta()

    @Test
    fun pageEventsArePostedToTheInitUrlWithTheIdsItHandedOut() {
        val url = server.url + "/rta"
        Rta3.init(RuntimeEnvironment.getApplication(), "MOLAndroid/8.0.0", "MOLAndroid", listOf(url))

        Rta3.onPageEvent("adslot_init")
        // Waits at most ten seconds for a post to this path; if none comes, the null is reported
        // below with the URL.
        val first = server.posts("/rta").poll(10, TimeUnit.SECONDS)
        assertNotNull("no post reached $url", first)
        assertEquals("MOLAndroid/8.0.0", first!!.userAgent)
        // The body is also the failure message, so a mismatch shows what was actually sent.
        assertTrue(first.body, first.body.contains("\"page_events\":{\"adslot_init\""))

        Rta3.onPageEvent("adslot_loaded")
        val second = server.posts("/rta").poll(10, TimeUnit.SECONDS)!!
        // Both strings must be in this same second body.
        assertTrue(second.body, second.body.contains("adslot_loaded") && second.body.contains("\"id\":41"))
    }

    @Test
    fun theBackendStandInKnowsTheReaderAgainByTheIdsSentBack() {
        // Tries both places so the content directory is found from either working directory; first
        // throws if neither one is a directory.
        val content = listOf(File("stubs/backend/content"), File("../stubs/backend/content")).first { it.isDirectory }
        val backend = BackendServer.start(content.toPath(), 0)
        try {
            // This exact string, trailing slash included, is also the key that ids reads the
            // stored answer under.
            val url = backend.baseUrl() + "/rta/1/"
            val app = RuntimeEnvironment.getApplication()
            Rta3.init(app, "MOLAndroid/8.0.0", "MOLAndroid", listOf(url))
            // The ids each answer brought, as the client keeps them for its next post.
            val kept = app.getSharedPreferences("rta3_ids", Context.MODE_PRIVATE)
            // Parses the JSON the client stored under the URL and returns the long id of the named
            // part, or null while nothing is stored yet.
            fun ids(part: String) = kept.getString(url, null)?.let { JSONObject(it).getJSONObject(part).getLong("id") }

            Rta3.onPageEvent("adslot_init")
            until("the first answer") { ids("v") != null }
            // Both ids as the first answer left them.
            val (reader, visit) = ids("u") to ids("v")
            Rta3.onPageEvent("adslot_loaded")
            // A different visit id shows that the second answer has been stored.
            until("the second answer") { ids("v") != visit }
            assertEquals(reader, ids("u"))
        } finally {
            backend.stop()
        }
    }
}
