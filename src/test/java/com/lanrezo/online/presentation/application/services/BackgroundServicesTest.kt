/*
 * Checks two background services. SettingsService must refresh global settings, topics and premium
 * config from the backend. SpikyService must delete saved articles the backend lists as spiked.
 * Each test calls the service's start, then runStarted finds the started intent and runs the
 * service with it. The settings wait checks both the stores in memory and their files in filesDir.
 */
package com.lanrezo.online.presentation.application.services

import android.app.Application
import android.app.Service
import android.content.ContentValues
import android.net.Uri
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.database.MolArticleDB
import com.lanrezo.online.repository.database.MolContentProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundServicesTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * Set in setUp, as Robolectric gives each test a new application.
     */
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
    }

    /** Runs the service the app has just started, as the system would. */
    private fun <T : Service> runStarted(service: Class<T>) {
        // Firebase's start launches its own services too: the app's is among them.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == service.name }
        // Flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
    }

    @Test
    fun settingsServiceRefreshesTheGlobalTopicsAndPremiumSettingsTheBackendServes() {
        val resolver = DependencyResolverImpl.getInstance()
        // The URL uses the settings version and the lower-cased device country; the document read
        // here is what the stored settings are compared against.
        val country = resolver.deviceCountry.code.lowercase()
        val served = JSONObject(URL("${backend.server.baseUrl()}/settings/${resolver.configVersions.settings}.json/$country").readText())

        SettingsService.start(app)
        runStarted(SettingsService::class.java)

        // The global settings store lives for the process, so its file may be under an earlier test's folder.
        backend.until("the settings, topics and premium config to be refreshed") {
            // Compared as strings, so the keys of the two objects must also come out in the same
            // order.
            resolver.globalSettings.settingsData.toString() == served.toString() &&
                File(resolver.application.filesDir, "topics").exists() && File(resolver.application.filesDir, "premium_config").exists() &&
                resolver.topicsStore.latest != null && resolver.premiumConfigStore.latest != null
        }
        assertEquals("Local news", resolver.topicsStore.latest!!.trending.first().title)
        assertEquals("Subscribe to read on", resolver.premiumConfigStore.latest!!.inlinePaywall.subscribeToRead)
    }

    @Test
    fun spikyServiceDeletesTheSavedArticlesTheBackendListsAsSpiked() {
        // Registers the content provider so inserts and queries through contentResolver reach the
        // article database.
        Robolectric.setupContentProvider(MolContentProvider::class.java, MolArticleDB.AUTHORITY)
        val readLater = MolContentProvider.buildChannelUrl("readlater")
        // Two saved articles: 999 is expected to be deleted, and 1001 must survive.
        for (id in listOf(999L, 1001L)) {
            app.contentResolver.insert(readLater, ContentValues().apply { put("articleId", id); put("channel", "readlater") })
        }
        // Counts read-later rows for one article id; use closes the cursor.
        fun saved(id: Long) = app.contentResolver.query(Uri.parse("content://${MolArticleDB.AUTHORITY}/readlater/$id"), null, null, null, null)!!
            .use { it.count }

        SpikyService.start(app)
        runStarted(SpikyService::class.java)

        backend.until("the spiked article to be deleted") { saved(999L) == 0 }
        // 1001 is still there, so only the listed article was deleted.
        assertEquals(1, saved(1001L))
    }
}
