/*
 * Tests the consent library end to end with Robolectric and a local HTTP server started for each
 * test. startServer clears the library's process-wide resolver and serves the visitor's location
 * from the location field. It also serves the privacy configs from the app's assets and queues
 * every consent POST, adding the usprivacy cookie to CCPA ones. appContext points the library's
 * three base-URL strings at that server, and initAsTheAppDoes inits with it, confirming whatever
 * the app is asked to save. answerConsentDialog drives the first-start dialog until a tapped
 * button's consent is synced. The tests check the stored TCF and CCPA strings, the posted bodies
 * and the parameters added to ad URLs.
 */
package com.lanrezo.cmplib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.iabtcf.decoder.TCString
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyDialogActivity
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsActivity
import com.lanrezo.online.closeActivities
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MOLCmpTest {

    /**
     * Pairs of request path and body, added by server threads; tests poll with a timeout, so a
     * consent that never arrives fails instead of hanging.
     */
    private val consents = LinkedBlockingQueue<Pair<String, String>>()
    /**
     * Read by the handler at request time; a test must reassign it before init for the library to
     * see another region.
     */
    private var location = """{"Country":"DE","REGION_CODE":"BE","INEU":true}"""
    private lateinit var server: HttpServer
    private lateinit var app: Application

    @Before
    fun startServer() {
        app = RuntimeEnvironment.getApplication()
        // The library keeps one resolver for the process; each test starts as a new install.
        CMPDependencyResolverImpl::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/locationjson.html") { it.answer(200, location) }
        server.createContext("/settings/") { exchange ->
            val asset = if (exchange.requestURI.path.contains("-us-")) "privacyccpa/ROW.json" else "privacy/ROW.json"
            exchange.answer(200, app.assets.open(asset).readBytes().decodeToString())
        }
        server.createContext("/privacy/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            consents.add(exchange.requestURI.path to body)
            // Only CCPA consents get cookies, and the usprivacy value follows the body:
            // "\"optOut\":true" gives "1YYN", otherwise "1YNN".
            if (exchange.requestURI.path.endsWith("ccpa/consent")) {
                val optOut = body.contains("\"optOut\":true")
                exchange.responseHeaders.add("Set-Cookie", "uuid=u-1; Max-Age=31536000; Path=/")
                exchange.responseHeaders.add("Set-Cookie", "usprivacy=1Y${if (optOut) "Y" else "N"}N; Max-Age=31536000; Path=/")
            }
            exchange.answer(200, "")
        }
        server.start()
    }

    @After
    fun stopServer() {
        closeActivities()
        server.stop(0)
    }

    private fun com.sun.net.httpserver.HttpExchange.answer(code: Int, body: String) {
        val bytes = body.toByteArray()
        // -1 sends no body; a length of 0 would mean a chunked body.
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    /**
     * The app's context, with the library's base URLs pointing at this test's server.
     */
    private fun appContext(): Context {
        val url = "http://localhost:${server.address.port}"
        val base = app.resources
        @Suppress("DEPRECATION")
        val resources = object : Resources(base.assets, base.displayMetrics, base.configuration) {
            override fun getString(id: Int): String = when (id) {
                R.string.privacy_base_url -> "$url/privacy/"
                R.string.settings_base_url -> "$url/settings/"
                // The location URL is the server root; the location context is served at
                // "/locationjson.html".
                R.string.location_url -> "$url/"
                else -> base.getString(id)
            }
        }
        return object : ContextWrapper(app) {
            override fun getResources() = resources
            /**
             * Returns the wrapper itself, so code that switches to the application context still
             * reads the overridden URLs.
             */
            override fun getApplicationContext() = this
        }
    }

    /**
     * Checks the condition before each idle, so a condition that already holds returns at once;
     * otherwise it idles the main looper and sleeps 20 ms per pass, failing with the label after
     * 10 seconds.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search returning the first TextView with exactly this text and isShown true (it
     * and all its ancestors visible), or null if none matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Inits the library as the app does; each consent the app is asked to confirm goes to [asked] and is confirmed. */
    private fun initAsTheAppDoes(asked: LinkedBlockingQueue<Consent>) {
        // The callback records the consent and closes with Result.Confirm, so the library goes on
        // to save and send it.
        MOLCmp.init(
            CMPSettings(
                siteHost = "www.example.com",
                privacyPolicy = "https://www.example.com/privacy-policy.html",
                privacyConfigVersion = "android-22.json",
                usPrivacyConfigVersion = "android-us-22.json",
                saveConfirmationCallback = { _, consent, close ->
                    asked.add(consent)
                    close(Result.Confirm)
                }
            ),
            appContext()
        )
    }

    /**
     * Inits the library as the app does, lets the first start show the consent dialog and taps
     * the given button in it. Returns the consent the app was asked to confirm.
     */
    private fun answerConsentDialog(button: String): Consent {
        val asked = LinkedBlockingQueue<Consent>()
        initAsTheAppDoes(asked)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var completed = false
        MOLCmp(host).showConsentIfNeeded { completed = true }
        var dialog: android.content.Intent? = null
        // nextStartedActivity removes the intent as it returns it, so the non-null one is kept in
        // dialog.
        until("the consent dialog to be started") { shadowOf(host).nextStartedActivity?.also { dialog = it } != null }
        assertEquals(PrivacyDialogActivity::class.java.name, dialog!!.component!!.className)

        // Robolectric records started activities without creating them, so the dialog is built
        // from the captured intent.
        val dialogActivity = Robolectric.buildActivity(PrivacyDialogActivity::class.java, dialog).setup().get()
        val decor = dialogActivity.window.decorView
        // The library reloads its config after the dialog shows (a retry of the cached copy, then the server's,
        // which it caches), and each reload records a given consent again through the current resolver: answer
        // once the server's copy is in, as a user would, or a late reload sends it to the next test's server.
        until("the privacy config from the server") { app.cacheDir.list()!!.any { it.startsWith("privacyData") } }
        until("the \"$button\" button") {
            // A full-screen measure and layout on each pass, so views that only appear after
            // layout can be found.
            decor.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            decor.layout(0, 0, 1080, 1920)
            decor.withText(button) != null
        }
        decor.withText(button)!!.performClick()
        // Both must hold: the dialog finishing and the caller's callback having run.
        until("the dialog to close and the caller to continue") { dialogActivity.isFinishing && completed }
        // Once the server has taken the consent it is kept as synced, and not sent again.
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Any default preference whose value ends in "_SYNCED" counts as the consent being synced.
        until("the consent to be synced") { prefs.all.values.any { it.toString().endsWith("_SYNCED") } }
        // The !! fails the test if the app was never asked to confirm within a second.
        return asked.poll(1, TimeUnit.SECONDS)!!
    }

    @Test
    fun acceptingInAGdprCountryStoresTheTcfStringAndSyncsIt() {
        assertEquals(Consent.AGREE, answerConsentDialog("Accept"))

        assertTrue(MOLCmp.isGdprApplicable())
        assertEquals(Consent.AGREE, MOLCmp.getTcfStatus())
        val tcf = MOLCmp.getTCFString()
        assertEquals(tcf, PreferenceManager.getDefaultSharedPreferences(app).getString("IABTCF_TCString", null))
        // Decoded with the IAB TCF decoder; accepting must grant consent for purpose 1.
        assertTrue(TCString.decode(tcf).purposesConsent.contains(1))
        val (path, body) = consents.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/privacy/gdpr/consent", path)
        // The GDPR body must carry "yes", the exact stored TCF string and the siteHost given at
        // init.
        assertTrue(body, body.contains("\"consent\":\"yes\"") && body.contains(tcf) && body.contains("www.example.com"))
    }

    @Test
    fun decliningAsksTheAppAndStoresATcfStringWithoutConsents() {
        assertEquals(Consent.NOT_AGREE, answerConsentDialog("Reject"))

        assertEquals(Consent.NOT_AGREE, MOLCmp.getTcfStatus())
        // Rejecting still stores a TCF string, but one with no purpose consents.
        assertTrue(TCString.decode(MOLCmp.getTCFString()).purposesConsent.isEmpty)
        val (path, body) = consents.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/privacy/gdpr/consent", path)
        assertTrue(body, body.contains("\"consent\":\"no\""))
    }

    @Test
    fun aCcpaCountryGetsTheCcpaStringTheServerSets() {
        // Outside the EU, in US/CA, which is meant to make the library apply CCPA instead of GDPR.
        location = """{"Country":"US","REGION_CODE":"CA","INEU":false}"""
        answerConsentDialog("Do not sell or share my personal information")

        assertTrue(MOLCmp.isCcpaApplicable())
        val (path, body) = consents.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/privacy/ccpa/consent", path)
        assertTrue(body, body.contains("\"optOut\":true"))
        until("the CCPA string") { MOLCmp.getCcpaString() == "1YYN" }
        assertEquals("1YYN", PreferenceManager.getDefaultSharedPreferences(app).getString("IABUSPrivacy_String", null))
    }

    @Test
    fun rejectingInTheCcpaPrivacySettingsSendsTheOptOutAndKeepsItsCcpaString() {
        location = """{"Country":"US","REGION_CODE":"CA","INEU":false}"""
        val asked = LinkedBlockingQueue<Consent>()
        initAsTheAppDoes(asked)
        // Both waits run before opening settings, so the screen is built from the server's config.
        until("CCPA to apply") { MOLCmp.isCcpaApplicable() }
        until("the privacy config from the server") { app.cacheDir.list()!!.any { it.startsWith("privacyData") } }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MOLCmp(host).startPrivacySettings()
        // The settings activity is built from the intent the host recorded when the library
        // started it.
        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val decor = settings.window.decorView
        until("the \"Reject all\" button") { decor.withText("Reject all") != null }

        decor.withText("Reject all")!!.performClick()
        // "Reject all" opens a confirmation dialog; its "Reject" button is what sends the opt-out.
        val dialog = ShadowDialog.getLatestDialog()!!
        until("the \"Reject\" button in the dialog") { dialog.window!!.decorView.withText("Reject") != null }
        dialog.window!!.decorView.withText("Reject")!!.performClick()

        assertEquals(Consent.NOT_AGREE, asked.poll(10, TimeUnit.SECONDS))
        val sent = consents.poll(10, TimeUnit.SECONDS)
        assertEquals("/privacy/ccpa/consent", sent?.first)
        assertTrue(sent!!.second, sent.second.contains("\"optOut\":true"))
        until("the CCPA string") { MOLCmp.getCcpaString() == "1YYN" }
        assertEquals(Consent.NOT_AGREE, MOLCmp.getCcpaStatus())
    }

    @Test
    fun adRequestsCarryTheConsentParameters() {
        answerConsentDialog("Accept")

        // The existing query parameter must survive alongside the added gdpr_consent, cmp and
        // consent.
        val url = android.net.Uri.parse(MOLCmp.appendCmpParams("https://ads.example.com/ad?slot=top"))
        assertEquals("top", url.getQueryParameter("slot"))
        assertEquals(MOLCmp.getTCFString(), url.getQueryParameter("gdpr_consent"))
        assertEquals("tcfv2", url.getQueryParameter("cmp"))
        assertEquals("true", url.getQueryParameter("consent"))
    }
}
