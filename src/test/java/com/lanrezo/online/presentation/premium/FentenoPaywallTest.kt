/*
 * Checks that when the multivariate settings enable Fenteno, asking for the full-screen paywall
 * from the article placement shows a dialog that holds Fenteno's PLYPresentationView. Showing it
 * must leave the premium store not eligible. The settings are changed on the shared resolver, and
 * the assert confirms the mvt manager sees the group before initFenteno runs. The router is then
 * driven directly with the fullscreen event, with no purchase made.
 */
package com.lanrezo.online.presentation.premium

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import io.fenteno.views.presentation.PLYPresentationView
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FentenoPaywallTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * Depth-first search of a view tree. It is true if this view, or any descendant reached
     * through nested ViewGroups, is an instance of type; a view that is not a ViewGroup tests only
     * itself.
     */
    private fun View.holds(type: Class<*>): Boolean =
        type.isInstance(this) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).holds(type) })

    @Test
    fun withFentenoOnAPremiumArticleMeetsFentenosPaywallAndStaysLocked() {
        val resolver = DependencyResolverImpl.getInstance()
        // The settings turn the Fenteno test group on for every user; the start then sets Fenteno up.
        resolver.globalSettings.settingsData = resolver.globalSettings.settingsData!!
            .put("mvt", JSONObject("""{"fenteno":[{"interval":[0,999],"label":"fenteno_on"}]}"""))
        assertTrue(resolver.mvtManager.isFentenoEnabled)
        resolver.initFenteno()

        // The article's inline paywall asks for the full paywall, as its subscribe button does.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        val model = PremiumPaywallViewModel(resolver)
        PaywallScreenRouter(activity, model, FentenoPlacement.Article).onViewEvent(PremiumPaywallViewEvent.ShowFullscreenPaywall)

        // getLatestDialog gives the most recently shown dialog, the paywall opened just above. Its
        // decor view is searched because the presentation view sits inside the dialog's layout.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.window!!.decorView.holds(PLYPresentationView::class.java))
        // No purchase was made, so showing the paywall must not by itself make the reader
        // eligible.
        assertFalse(resolver.premiumStore.isEligible)
    }
}
