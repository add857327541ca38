/*
 * Tests that MOLId5.init fetches an ID5 id and syncs it alongside the app's own id. FakeServer
 * answers "/ga/v1" with a fixed ID5 record and records POSTs to "/v1/sync". The config routes both
 * the ID5 and sync URLs to that server and has one provider, which returns "user-7". The test
 * reads syncs until one carries the ID5 id, then checks the fields fetchId5 parsed.
 */
package com.lanrezo.id5

import android.app.Application
import com.lanrezo.id5.repository.dto.MolIdData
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
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MOLId5Test {

    @get:Rule
    val server = FakeServer(
        "/ga/v1" to """{"universal_uid":"ID5*abc","signature":"sig-1","link_type":2,"created_at":"2024-05-01T10:00:00Z"}""",
        "/v1/sync" to null
    )

    @Test
    fun initFetchesTheId5IdAndSyncsItWithTheAppsOwnId() {
        val url = server.url + "/"
        MOLId5.init(
            RuntimeEnvironment.getApplication(),
            Id5Config(
                partnerId = 1234,
                appVersion = "8.0.0",
                privacyRegion = { PrivacyRegion.none },
                identityProviders = listOf(object : MolIdentityProvider {
                    override fun fetchId() = MolIdData("user-7", "Welredor", Date())
                }),
                id5Url = url,
                idSyncUrl = url
            )
        )

        // The first sync goes out before the ID5 answer, with the app's id alone; the answer
        // brings a second one that carries both.
        var sync: String? = null
        // Reads syncs in arrival order; each must carry "user-7", a wait of more than 10 seconds
        // fails, and the loop ends at the first sync carrying "ID5*abc".
        while (sync?.contains("\"ID5*abc\"") != true) {
            sync = server.posts("/v1/sync").poll(10, TimeUnit.SECONDS)?.body
            assertNotNull("no id sync with the ID5 id reached $url", sync)
            assertTrue(sync, sync!!.contains("\"user-7\""))
        }

        val id5 = MOLId5.fetchId5()!!
        assertEquals("ID5*abc", id5.universalId)
        assertEquals(2, id5.linkType)
        // The server's answer has no source field, so this value comes from the library.
        assertEquals("id5-sync.com", id5.source)
    }
}
