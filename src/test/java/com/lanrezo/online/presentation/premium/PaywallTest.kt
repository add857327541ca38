package com.lanrezo.online.presentation.premium

import android.app.Application
import android.os.Looper
import android.view.View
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

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()

    /** Lets the purchase flow's one-second delay and the billing client's answers pass. */
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }

    @Test
    fun thePremiumPaywallShowsRestoreFindsNothingAndAPurchaseDoesNotUnlock() {
        // As the profile's "subscribe" row joins them.
        val activity = activity()
        val model = ViewModelProvider(activity)["profile", PremiumPaywallViewModel::class.java]
        val router = PaywallScreenRouter(activity, model, FentenoPlacement.Profile, "profile", "profile", "mailplusAccountConversion")
        router.onViewEvent(PremiumPaywallViewEvent.ShowFullscreenPaywall)
        model.state.observe(activity) { router.render(it) }
        backend.until("the paywall") { model.state.value is PremiumPaywallState.Ready }
        val paywall = ShadowDialog.getLatestDialog()
        assertTrue(paywall.isShowing)

        // Restore signs in first; with no account signed in it finds nothing and the paywall stays.
        model.onEvent(PremiumPaywallEvent.InlinePaywallRestoreAction)
        settle()
        assertTrue(model.state.value is PremiumPaywallState.Ready)
        assertTrue(paywall.isShowing)

        paywall.findViewById<View>(R.id.btnSubscribe).performClick()
        settle()
        assertFalse(resolver.iapStore.hasActivePremiumSubscription())
        assertFalse(resolver.premiumStore.isEligible)
        assertTrue(model.state.value !is PremiumPaywallState.StartingView)
    }

    @Test
    fun theAdFreeShopFrontShowsAndAPurchaseDoesNotUnlock() {
        val activity = activity()
        AdFreeScreenRouter.startShopFront(activity, "adFreeConversion") { }
        val model = ViewModelProvider(activity)[AdFreePaywallViewModel::class.java]
        backend.until("the shop front") { model.state.value is AdFreePaywallState.Ready }
        val shop = ShadowDialog.getLatestDialog()
        assertTrue(shop.isShowing)

        model.launchSubscriptionFlow(activity)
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
        assertFalse(screen.isFinishing)
    }
}
