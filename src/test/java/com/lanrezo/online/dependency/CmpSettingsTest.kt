/*
 * Checks the consent library's answer when the reader declines consent, against the app's resolver
 * and consent library that the StandInApp rule sets up. The test hands the app's consent settings
 * a decline and expects the ad-free shop front to open as a dialog, with no answer given yet.
 * Cancelling that dialog then sends back Result.Cancel.
 */
package com.lanrezo.online.dependency

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.cmplib.Consent
import com.lanrezo.cmplib.Result
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.presentation.adfree.AdFreePaywallRichView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CmpSettingsTest {

    @get:Rule
    val backend = StandInApp()

    /**
     * Checks this view and then, depth first, every child of each nested ViewGroup, so the paywall
     * is found however deep the dialog's layout holds it.
     */
    private fun View.holds(type: Class<*>): Boolean =
        type.isInstance(this) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).holds(type) })

    @Test
    fun decliningConsentOpensTheAdFreeShopFrontAndLeavingItKeepsTheConsentScreenOpen() {
        // The theme is set before setup, so the activity's views are created with MolTheme rather
        // than the sandbox default.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        var result: Result? = null

        // What the consent library asks the app when the reader declines.
        DependencyResolverImpl.getInstance().cmpSettings.saveConfirmationCallback(activity, Consent.NOT_AGREE) { result = it }
        // Runs the work the callback queued on the main looper, which is what puts the dialog on
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        val shopFront = ShadowDialog.getLatestDialog()
        assertTrue(shopFront.isShowing && shopFront.window!!.decorView.holds(AdFreePaywallRichView::class.java))
        // The callback stays unanswered while the shop front is open.
        assertNull(result)

        // Cancelling the dialog and idling the looper delivers the answer to the callback.
        shopFront.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Result.Cancel, result)
    }
}
