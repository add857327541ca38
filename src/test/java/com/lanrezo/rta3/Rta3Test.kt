package com.lanrezo.rta3

import android.app.Application
import com.lanrezo.online.FakeServer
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

    @get:Rule
    val server = FakeServer.rta()

    @Test
    fun pageEventsArePostedToTheInitUrlWithTheIdsItHandedOut() {
        val url = server.url + "/rta"
        Rta3.init(RuntimeEnvironment.getApplication(), "MOLAndroid/8.0.0", "MOLAndroid", listOf(url))

        Rta3.onPageEvent("adslot_init")
        val first = server.posts("/rta").poll(10, TimeUnit.SECONDS)
        assertNotNull("no post reached $url", first)
        assertEquals("MOLAndroid/8.0.0", first!!.userAgent)
        assertTrue(first.body, first.body.contains("\"page_events\":{\"adslot_init\""))

        Rta3.onPageEvent("adslot_loaded")
        val second = server.posts("/rta").poll(10, TimeUnit.SECONDS)!!
        assertTrue(second.body, second.body.contains("adslot_loaded") && second.body.contains("\"id\":41"))
    }
}
