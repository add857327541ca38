package com.lanrezo.online.presentation.premium

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.account.hostServices
import com.lanrezo.online.presentation.account.openedPage
import com.lanrezo.online.presentation.adfree.AdFreePaywallState
import com.lanrezo.online.presentation.adfree.AdFreePaywallViewModel
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.receiptsync.ReceiptSyncActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallTest {

    @get:Rule
    val backend = StandInApp()

    private val resolver get() = DependencyResolverImpl.getInstance()

    /**
     * Each call builds a fresh AppCompatActivity with the app's theme set before setup, so the
     * dialogs shown from it inflate with the app's styles.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()

    /** Lets the purchase flow's one-second delay and the billing client's answers pass. */
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }

    /** A reader's finger on the words [label] of a text's link: down, then up. */
    private fun tapLink(text: TextView, label: String) {
        val at = text.text.indexOf(label)
        val x = text.layout.getPrimaryHorizontal(at) + text.totalPaddingLeft + 1
        val y = text.layout.getLineTop(text.layout.getLineForOffset(at)) + text.totalPaddingTop + 1f
        // Down and then up at one point and time 0 is the pair a link span needs in order to treat
        // the touch as a click.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { text.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
    }

    @Test
    fun thePremiumPaywallShowsRestoreFindsNothingAndAPurchaseDoesNotUnlock() {
        hostServices(backend)
        // As the profile's "subscribe" row joins them.
        val activity = activity()
        // The view model is stored under the key "profile" in the activity's provider, so a later
        // lookup under that key returns this instance.
        val model = ViewModelProvider(activity)["profile", PremiumPaywallViewModel::class.java]
        val router = PaywallScreenRouter(activity, model, FentenoPlacement.Profile, "profile", "profile", "mailplusAccountConversion")
        router.onViewEvent(PremiumPaywallViewEvent.ShowFullscreenPaywall)
        val states = mutableListOf<PremiumPaywallState>()
        // Every state is kept in states as well as rendered, so a passing state such as
        // StartingView can still be asserted after the model has moved on.
        model.state.observe(activity) { states += it; router.render(it) }
        backend.until("the paywall") { model.state.value is PremiumPaywallState.Ready }
        val paywall = ShadowDialog.getLatestDialog()
        assertTrue(paywall.isShowing)

        // Restore ("Log in") signs in first; with no account signed in it finds nothing and the paywall stays.
        tapLink(paywall.findViewById(R.id.tvLogin), "Log in")
        settle()
        // StartingView in the history shows the restore went through the sign-in step, even though
        // the final state is Ready again.
        assertTrue(states.any { it is PremiumPaywallState.StartingView })
        assertTrue(model.state.value is PremiumPaywallState.Ready)
        assertTrue(paywall.isShowing)

        val subscribe = paywall.findViewById<ViewGroup>(R.id.btnSubscribe)
        // A height above zero shows the button was laid out, not merely present in the tree.
        assertTrue(subscribe.height > 0)
        assertEquals("Subscribe", subscribe.findViewById<TextView>(R.id.tvAction).text.toString())
        subscribe.performClick()
        settle()
        assertFalse(resolver.iapStore.hasActivePremiumSubscription())
        assertFalse(resolver.premiumStore.isEligible)
        // The model must not be left in StartingView after the purchase attempt has settled.
        assertTrue(model.state.value !is PremiumPaywallState.StartingView)
    }

    @Test
    fun theAdFreeShopFrontShowsAndAPurchaseDoesNotUnlock() {
        hostServices(backend)
        val activity = activity()
        // The shop front is started with an empty callback. Its view model is then fetched by
        // class, under the provider's default key, from the same activity.
        AdFreeScreenRouter.startShopFront(activity, "adFreeConversion") { }
        val model = ViewModelProvider(activity)[AdFreePaywallViewModel::class.java]
        backend.until("the shop front") { model.state.value is AdFreePaywallState.Ready }
        val shop = ShadowDialog.getLatestDialog()
        assertTrue(shop.isShowing)
        // The consent option's title is read to confirm the shop front's content is on screen.
        assertEquals("Continue with adverts", shop.findViewById<TextView>(R.id.product_consent_title).text.toString())

        val adFree = shop.findViewById<ViewGroup>(R.id.btn_product_ad_free)
        assertTrue(adFree.height > 0)
        assertEquals("Go ad-free", adFree.findViewById<TextView>(R.id.tv_ad_free_action).text.toString())
        adFree.performClick()
        settle()
        assertFalse(resolver.iapStore.hasActiveAdFreeSubscription())
        assertFalse(resolver.premiumStore.hasActiveAdFreeSubscription())
        assertTrue(shop.isShowing)
    }

    @Test
    fun theReceiptSyncScreenAsksAGuestToSignIn() {
        hostServices(backend)
        val intent = ReceiptSyncActivity.createIntent(backend.app, "mail_plus_content", showSuccess = true, showAccountSettings = true, flowVariant = "asr")
        val screen = Robolectric.buildActivity(ReceiptSyncActivity::class.java, intent).setup().get()
        backend.until("the one-account page") { backend.server.baseUrl() + "/social/oneaccount/authorize" in openedPage(screen) }
        // A guest is sent to sign in rather than the screen closing.
        assertFalse(screen.isFinishing)
    }
}
