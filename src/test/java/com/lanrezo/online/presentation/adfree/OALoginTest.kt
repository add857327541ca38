/*
 * Takes the receipt-sync screen through the one-account sign-in of a guest whose account is not
 * activated yet. It then checks two things: the email activation dialog closes once the mailed
 * link signs the reader in, and afterwards it no longer takes activation links. The steps must run
 * in this order, because each one waits on the backend for the state the next one needs: open the
 * screen, sign in on the page it opened, follow the redirect, then follow the mailed link.
 */
package com.lanrezo.online.presentation.adfree

import android.accounts.AccountManager
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.view.allViews
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.EmailActivationCallbackActivity
import com.lanrezo.online.domain.accounts.delegates.OneAccountCallbackActivity
import com.lanrezo.online.presentation.account.AccountStore
import com.lanrezo.online.presentation.account.hostServices
import com.lanrezo.online.presentation.account.openLink
import com.lanrezo.online.presentation.account.openedPage
import com.lanrezo.online.presentation.account.registration.EmailActivationRichView
import com.lanrezo.online.presentation.account.signInOnPage
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.profile.ProfileComposeActivity
import com.lanrezo.online.presentation.receiptsync.ReceiptSyncActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The one-account sign-in dialog the paywalls open. A class of its own: the one-account page's redirect goes to every
 * sign-in still open, and LoginTest's screens stay open from test to test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AccountStore::class])
class OALoginTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun theActivationDialogClosesOnceItsLinkSignsTheReaderIn() {
        hostServices(backend)
        // Blocks until the premium config update has emitted once, so the screen starts with that
        // config in place.
        DependencyResolverImpl.getInstance().premiumConfigStore.update().blockingFirst()
        // The receipt sync asks a guest to sign in; their account is not activated yet.
        val intent = ReceiptSyncActivity.createIntent(backend.app, "mail_plus_content", showSuccess = true, showAccountSettings = true, flowVariant = "asr")
        val screen = Robolectric.buildActivity(ReceiptSyncActivity::class.java, intent).setup().get()
        // Signing in only works once the screen has opened the server's one-account authorize URL.
        backend.until("the one-account page to open") { backend.server.baseUrl() + "/social/oneaccount/authorize" in openedPage(screen) }
        // The page's sign-in gives back the redirect link, and openLink hands it to the callback
        // activity; the !! fails the test if no redirect came back.
        openLink(signInOnPage(screen, "joining@example.com", "joining-pass")!!, OneAccountCallbackActivity::class.java)
        // This is a lambda, not a value, so each call checks the shown dialogs again. That lets it
        // serve both waits: for the dialog to appear and for it to close.
        val activation = { ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.allViews.any { v -> v is EmailActivationRichView } } }
        backend.until("the activation dialog", activation)

        // The newest mail holds the activation link after that fixed prefix; opening it activates
        // the account.
        openLink(backend.server.mails().last().substringAfter("Activate your account: "), EmailActivationCallbackActivity::class.java)
        backend.until("the sign-in") { AccountUtil.getCurrentAccount(AccountManager.get(backend.app))?.name == "joining@example.com" }
        backend.until("the activation dialog to close") { !activation() }

        // The closed dialog no longer claims activation links: a later one opens the profile as usual.
        val later = Intent(Intent.ACTION_VIEW, Uri.parse(backend.server.mails().last().substringAfter("Activate your account: ")))
        // The same link is opened again in a new callback activity, built directly with its class
        // set on the intent instead of through openLink.
        val link = Robolectric.buildActivity(EmailActivationCallbackActivity::class.java, later.setClass(backend.app, EmailActivationCallbackActivity::class.java)).setup().get()
        // Drains every activity the callback started and keeps their class names, so a failure
        // message lists them.
        val started = generateSequence { shadowOf(link).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue("$started", ProfileComposeActivity::class.java.name in started)
    }
}
