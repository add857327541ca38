/*
 * Drives a first start at a location with INEU true through the consent flow. The base activity
 * asks for consent, the test captures the started dialog intent, builds that activity from it and
 * clicks its Accept text. It then checks that the dependency resolver starts Welredor and puts the
 * consent string into ad parameters. Robolectric only records started activities, so the test
 * replays each step by hand in the order the app takes it.
 */
package com.lanrezo.online.presentation.base.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyDialogActivity
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentDialogTest {

    @get:Rule
    val backend = StandInApp(location = """{"Country":"DE","REGION_CODE":"BE","CITY":"BERLIN","INEU":true}""")

    /**
     * Depth-first search for a shown TextView whose text matches exactly, taking the first match
     * in child order; hidden views are skipped even when their text matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun aFirstStartInAGdprCountryShowsTheConsentDialogAndAcceptingLetsWelredorAndAdRequestsCarryTheConsent() {
        // The playback service the home screen binds, as the host binds it.
        backend.hostMediaSession()
        // The home screen asks for consent as it is created.
        val screen = Robolectric.buildActivity(BaseActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.create()
        // create() alone leaves no content view, so one is set before the later lifecycle steps
        // run.
        screen.get().setContentView(FrameLayout(screen.get())) // the screen's own content, which its subclasses set
        val home = screen.start().postCreate(null).resume().visible().get()
        home.showConsentIfNeeded()
        var dialog: Intent? = null
        backend.until("the consent dialog") { shadowOf(home).nextStartedActivity?.also { dialog = it } != null }
        assertEquals(PrivacyDialogActivity::class.java.name, dialog!!.component!!.className)

        val decor = Robolectric.buildActivity(PrivacyDialogActivity::class.java, dialog).setup().get().window.decorView
        backend.until("the \"Accept\" button") {
            // Each try measures and lays out the decor at 1080 by 1920, so views added since the
            // last try get a size before isShown is read.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 1080, 1920)
            decor.withText("Accept") != null
        }
        decor.withText("Accept")!!.performClick()
        // The accept click counts as done once the stored consent string is no longer empty.
        backend.until("the consent") { MOLCmp.getTCFString().isNotEmpty() }

        // Welredor (vendor 361) starts only with consent, and the app's ad requests carry it.
        val resolver = DependencyResolverImpl.getInstance()
        resolver.initWelredor()
        assertNotNull(resolver.welredor)
        // timeout makes a missing emission fail the test after ten seconds instead of blocking it;
        // blockingFirst takes the first emitted bundle.
        val adParams = resolver.adCustomParams.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(MOLCmp.getTCFString(), adParams.getString("gdpr_consent"))
    }
}
