/*
 * Drives the consent library's privacy settings in Robolectric, with a location inside the EU. One
 * test starts from the profile page's Cookie Settings row and saves the purposes page unchanged.
 * It then checks the library's TCF status and that welredor stays null after initWelredor. The
 * other two open the settings straight on the Vendors or Purposes tab, to check a partner's
 * details toggling and a purpose's details after recreation. Views are found by walking the view
 * tree, and the Compose profile page by walking its semantics tree for a clickable node.
 */
package com.lanrezo.online.presentation.profile

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.TextView
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.MOLCmp
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.presentation.privacy.PrivacyTab
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacySettingsActivity
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.specialpurposes.SpecialPurposesFragment
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CookieSettingsTest {

    @get:Rule
    val backend = StandInApp(location = """{"Country":"DE","REGION_CODE":"BE","CITY":"BERLIN","INEU":true}""")

    /**
     * Depth-first search that returns this view if it matches, otherwise the first match among its
     * children in order. A non-matching leaf gives null.
     */
    private fun View.find(match: (View) -> Boolean): View? = when {
        match(this) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(match) }
        else -> null
    }

    /**
     * Searches depth first for a node that both shows exactly this text and has an OnClick action.
     * In the default merged tree a clickable row carries its children's texts, so the row itself
     * matches rather than a bare label.
     */
    private fun SemanticsNode.clickable(text: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && config.getOrNull(SemanticsActions.OnClick) != null) this
        else children.firstNotNullOfOrNull { it.clickable(text) }

    @Test
    fun cookieSettingsInTheProfileOpenThePrivacySettingsWhoseSavedChoiceTheAppReadsBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        activity.setContentView(ComposeView(activity).apply {
            setContent { AppTheme { ProfilePageComposable(onClick = {}, backPressed = {}, profileViewModel = ProfileViewModel()) } }
        })
        // Idling the main looper lets Compose compose and lay out the page before its semantics
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The Compose root inside the decor view implements ViewRootForTest, which gives access to
        // its semantics owner.
        val root = activity.window.decorView.find { it is ViewRootForTest } as ViewRootForTest
        // The row's OnClick action is invoked directly rather than by touch. The activity it
        // starts is recorded by Robolectric and read next.
        root.semanticsOwner.rootSemanticsNode.clickable("Cookie Settings")!!.config[SemanticsActions.OnClick].action!!.invoke()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacySettingsActivity::class.java.name, opened.component!!.className)

        // Its purposes page lists the purposes the stand-in's privacy config serves.
        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java, opened).setup().get()
        val purposes = listOf("Store and/or access information on a device", "Use limited data to select advertising")
        // The condition holds only when every listed purpose is present and shown; one missing
        // purpose keeps the wait going.
        backend.until("the purposes $purposes") { purposes.all { p -> settings.window.decorView.find { it is TextView && it.text == p && it.isShown } != null } }

        // Nothing switched on: "Save & Exit" saves the choice as it stands.
        backend.until("the \"Save & Exit\" button") { settings.window.decorView.find { it is TextView && it.text == "Save & Exit" && it.isShown } != null }
        settings.window.decorView.find { it is TextView && it.text == "Save & Exit" }!!.performClick()
        // Pressing the button finishes the settings activity, and the wait is for that.
        backend.until("the settings to close") { settings.isFinishing }

        // Saving with nothing switched on leaves the library's TCF status PARTIAL.
        assertEquals(Consent.PARTIAL, MOLCmp.getTcfStatus())
        val resolver = DependencyResolverImpl.getInstance()
        // initWelredor runs after the saved choice, and with that partial consent it leaves
        // welredor null.
        resolver.initWelredor()
        assertNull(resolver.welredor)
    }

    @Test
    fun aPartnerClosedAndOpenedAgainAtOnceOnTheVendorsPageShowsItsDetails() {
        // The intent opens the GDPR settings straight on the Vendors tab, without going through
        // the profile page.
        val opened = PrivacySettingsActivity.createIntent(backend.app, ConsentVersion.GDPR, PrivacyTab.Vendors)
        val settings = Robolectric.buildActivity(PrivacySettingsActivity::class.java, opened).setup().get()
        val title = { settings.window.decorView.find { it is TextView && it.text == "Example News" && it.isShown } }
        backend.until("the partner \"Example News\"") { title() != null }
        val partner = title()!!
        // The details container is looked up in the title's parent, so it belongs to this
        // partner's row and not to another's.
        val details = (partner.parent as View).findViewById<View>(R.id.vgPurposes)

        // A tap on its name opens its details.
        partner.performClick()
        backend.until("the partner's details to open") { details.isShown && details.height > 0 }

        // Closed, and opened again before it has finished closing: the details open again.
        partner.performClick()
        // Two clicks with no looper idling between them: the first starts closing and the second
        // reopens before the close has finished.
        partner.performClick()
        backend.until("the partner's details to open again") { details.isShown && details.height > 0 }
    }

    @Test
    fun aPurposesDetailsOpenWhenTheScreenTurnsComeBackWithThePurposesPage() {
        val opened = PrivacySettingsActivity.createIntent(backend.app, ConsentVersion.GDPR, PrivacyTab.Purposes)
        // The controller is kept because recreate replaces the activity. title calls
        // controller.get() on each use so that it reads the current instance.
        val controller = Robolectric.buildActivity(PrivacySettingsActivity::class.java, opened).setup()
        val title = { controller.get().window.decorView.find { it is TextView && it.text == "Store and/or access information on a device" && it.isShown } }
        backend.until("the purpose") { title() != null }
        title()!!.performClick()
        // The details are a SpecialPurposesFragment, and it must be visible, not just present in
        // the fragment manager.
        backend.until("the purpose's details") { controller.get().supportFragmentManager.fragments.any { it is SpecialPurposesFragment && it.isVisible } }

        // The screen turns: the settings are made again, and the purpose's details open again.
        controller.recreate()
        // title is evaluated again, now against the recreated activity's window.
        backend.until("the purpose after the turn") { title() != null }
        title()!!.performClick()
        backend.until("the purpose's details after the turn") { controller.get().supportFragmentManager.fragments.any { it is SpecialPurposesFragment && it.isVisible } }
    }
}
