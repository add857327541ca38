package com.lanrezo.online.presentation.account

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticatorResponse
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.Spinner
import androidx.core.view.allViews
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.EmailActivationCallbackActivity
import com.lanrezo.online.domain.accounts.MolAuthenticator
import com.lanrezo.online.domain.accounts.delegates.OneAccountCallbackActivity
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.account.registration.EmailActivationRichView
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.account.viewmodel.EmailCheckResult
import com.lanrezo.online.presentation.account.viewmodel.LoginViewModel
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.settings.SettingsActivity
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.DeviceUtils
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.pojo.social.RegisterRequest
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** The address of the page the activity opened last (a custom tab's data, or the in-app web view's extra). */
internal fun openedPage(activity: Activity): String =
    shadowOf(activity).peekNextStartedActivity()?.let { intent ->
        (listOfNotNull(intent.dataString) + intent.extras?.keySet().orEmpty().map { intent.extras?.get(it).toString() }).joinToString(" ")
    }.orEmpty()

/**
 * What the reader's browser does on the one-account page the activity opened: posts its form
 * and answers the address it is sent back to, or null with the page shown again with [refusal].
 */
internal fun signInOnPage(activity: Activity, email: String, password: String, refusal: String? = null): String? {
    val page = Uri.parse(Regex("\\S*/social/oneaccount/authorize\\S*").find(openedPage(activity))!!.value)
    val post = URL(page.buildUpon().clearQuery().build().toString()).openConnection() as HttpURLConnection
    post.instanceFollowRedirects = false
    post.requestMethod = "POST"
    post.doOutput = true
    post.outputStream.use { it.write("state=${page.getQueryParameter("state")}&email=$email&password=$password".toByteArray()) }
    if (refusal != null) assertTrue(post.inputStream.reader().readText().contains(refusal))
    return post.getHeaderField("Location")
}

/** Opens a link as Android does: the manifest names [screen] for it, which starts with the link. */
internal fun openLink(link: String, screen: Class<out Activity>) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
    assertTrue(link, RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(intent, 0).any { it.activityInfo.name == screen.name })
    Robolectric.buildActivity(screen, intent.setClassName(RuntimeEnvironment.getApplication(), screen.name)).setup()
}

/**
 * What the app's start and the system give the screens here (Firebase comes from StandInApp): the
 * tracking context the first tracked event opens, and the manifest's playback service bound as the
 * host binds it.
 */
internal fun hostServices(backend: StandInApp) {
    TrackingContext.get(backend.app)
    backend.hostMediaSession()
}

/**
 * Android's account store keeps a null user-data value as no value; Robolectric's throws on it
 * (a login stores the server id it was never given as null).
 */
@Implements(AccountManager::class)
class AccountStore : ShadowAccountManager() {
    @Implementation
    override fun addAccountExplicitly(account: Account, password: String?, userdata: Bundle?): Boolean =
        super.addAccountExplicitly(account, password, userdata?.let { data ->
            Bundle().apply { data.keySet().forEach { key -> data.getString(key)?.let { putString(key, it) } } }
        })
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AccountStore::class])
class LoginTest {

    @get:Rule
    val backend = StandInApp()

    private val accountType = "com.lanrezo.online.accounts.account.lanrezo"

    /** The account authenticator's login screen, which opens the one-account page in a custom tab. */
    private fun loginScreen(response: AccountAuthenticatorResponse? = null): ActivityController<MolLoginActivity> {
        hostServices(backend)
        val bundle = MolAuthenticator(backend.app).addAccount(response, accountType, accountType, null, null)
        @Suppress("DEPRECATION")
        val intent = bundle.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        val screen = Robolectric.buildActivity(MolLoginActivity::class.java, intent).setup()
        backend.until("the one-account page to open") { backend.server.baseUrl() + "/social/oneaccount/authorize" in openedPage(screen.get()) }
        return screen
    }

    /** The name of the account the app keeps once the sign-in has ended. */
    private fun signedInAccount(): String {
        val accounts = AccountManager.get(backend.app)
        backend.until("the account") { AccountUtil.getCurrentAccount(accounts) != null }
        return AccountUtil.getCurrentAccount(accounts)!!.name
    }

    @Test
    fun aReaderSignsInOnTheOneAccountPageAfterAWrongPassword() {
        val activity = loginScreen().get()
        assertNull(signInOnPage(activity, "reader@example.com", "wrong-pass", refusal = "The e-mail or password is not right"))

        openLink(signInOnPage(activity, "reader@example.com", "reader-pass")!!, OneAccountCallbackActivity::class.java)
        assertEquals("reader@example.com", signedInAccount())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aReaderWhoseAccountIsNotActivatedJoinsThroughTheMailedLink() {
        // The premium config (the activation dialog's texts), as the app's settings service loads it at start.
        DependencyResolverImpl.getInstance().premiumConfigStore.update().blockingFirst()
        val activity = loginScreen().get()
        openLink(signInOnPage(activity, "joining@example.com", "joining-pass")!!, OneAccountCallbackActivity::class.java)
        backend.until("the activation dialog") { ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.allViews.any { v -> v is EmailActivationRichView } } }

        openLink(backend.server.mails().last().substringAfter("Activate your account: "), EmailActivationCallbackActivity::class.java)
        assertEquals("joining@example.com", signedInAccount())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aNewReaderRegistersByEmailActivatesThroughTheLinkAndSignsOut() {
        val screen = loginScreen()
        val activity = screen.get()
        val errors = mutableListOf<Map<String, String>>()
        val presenter = MolInHouseRegistrationPresenter.newInstance(
            DependencyResolverImpl.getInstance(), ContextProviderImpl.newInstance(activity),
            ResourceProviderImpl.newInstance(activity), ScreenRouterImpl.newInstance(activity), activity
        )
        presenter.attachView(object : MolInHouseRegistrationPresenter.ViewContract {
            override fun showValidationErrors(shown: Map<String, String>) { errors.add(shown) }
            override fun setDataProvider(data: List<CountryVO>) = Unit
            override fun clearDataProvider() = Unit
            override fun clearValidationErrors() = Unit
        })
        fun register(email: String) = presenter.submitRegistration(Observable.just(
            RegisterRequest.Builder().setEmail(email).setDisplayName("New Reader").setCity("Leeds").setCountry("GB")
                .setDeviceId(DeviceUtils.getUniqueID(activity)).build()
        ))

        // A bad address is refused by the backend and shown on the form.
        register("new.reader@")
        backend.until("the refusal") { errors.isNotEmpty() }
        assertTrue(errors.single().containsKey("email"))

        // A good one: the account waits for activation, and the activation dialog shows.
        register("new.reader@example.com")
        backend.until("the activation mail") { backend.server.mails().isNotEmpty() }
        backend.until("the activation dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }

        // The link in the mail signs the reader in and answers the authenticator.
        val link = backend.server.mails().last().substringAfter("Activate your account: ")
        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertEquals("new.reader@example.com", signedInAccount())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // Signing out from the profile removes the account.
        ProfileViewModel().logOut()
        backend.until("the sign-out") { AccountUtil.getCurrentAccount(AccountManager.get(backend.app)) == null }
    }

    @Test
    fun aSocialReaderCompletesTheRegistrationForm() {
        hostServices(backend)
        ActivityTracker.create(backend.app, true)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.showMolInHouseRegistration(Bundle().apply {
            putString("com.lanrezo.online.accounts.detail.PROVIDER_EXTRA", "facebook")
            putString("com.lanrezo.online.accounts.detail.TOKEN_EXTRA", "facebook-token")
            putString("com.lanrezo.online.accounts.detail.EMAIL_EXTRA", "social.reader@example.com")
            putString("com.lanrezo.online.accounts.detail.DISPLAY_NAME_EXTRA", "Social Reader")
            putString("com.lanrezo.online.accounts.detail.LOCATION_EXTRA", "York")
        })
        val submit = { settings.findViewById<Button>(R.id.btnSubmit) }
        backend.until("the form and its countries") {
            submit()?.isEnabled == true && settings.findViewById<Spinner>(R.id.country_spinner).selectedItemPosition >= 0
        }
        submit().performClick()
        assertEquals("social.reader@example.com", signedInAccount())
    }

    @Test
    fun aReaderWhoLeavesTheOneAccountPageIsAnsweredCancelled() {
        val answers = mutableListOf<Int>()
        val response = AccountAuthenticatorResponse(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle?) { answers += Activity.RESULT_OK }
            override fun onRequestContinued() = Unit
            override fun onError(errorCode: Int, errorMessage: String?) { answers += errorCode }
        })
        val activity = loginScreen(response).get()

        // The reader leaves the page without signing in, so it gives the app nothing back, and backs out
        // of the login (Robolectric's back press ends the screen without its finish(), so it is called as
        // Activity.onBackPressed calls it), and the account manager's caller is told it was cancelled.
        ShadowDialog.getLatestDialog().onBackPressed()
        activity.finish()
        assertEquals(listOf(AccountManager.ERROR_CODE_CANCELED), answers)
        assertEquals(null, AccountUtil.getCurrentAccount(AccountManager.get(backend.app)))
    }

    @Test
    fun anExistingReaderIsCheckedThenSignsInWithThePassword() {
        val activity = loginScreen().get()
        val resolver = DependencyResolverImpl.getInstance()
        // As MolLoginRichView joins them: the view model, and the presenter listening to the providers.
        val providers = resolver.socialLoginFactory.generateLoginProviders(activity, null)
        val model = LoginViewModel(resolver, providers)
        MolAccountPresenter.newInstance(
            ContextProviderImpl.newInstance(activity), ScreenRouterImpl.newInstance(activity), activity,
            ResourceProviderImpl.newInstance(activity), providers
        ).attemptLogin()

        // A malformed address is not checked at all.
        model.molLogin("reader@", "reader-pass")
        model.molLogin("reader@example.com", "")
        backend.until("the e-mail check") { model.emailCheckResult("reader@example.com") == EmailCheckResult.LoginPassword }
        assertEquals(EmailCheckResult.None, model.emailCheckResult("reader@"))

        // A wrong password is refused and the screen says so; the next try still signs in.
        model.molLogin("reader@example.com", "wrong-pass")
        backend.until("the refusal") { activity.supportFragmentManager.findFragmentByTag(MolLoginActivity.ALERT_DIALOG_TAG) != null }
        model.molLogin("reader@example.com", "reader-pass")
        backend.until("the sign-in") { resolver.profileStore.isLoggedIn() }
        assertEquals("reader@example.com", AccountUtil.getCurrentAccount(AccountManager.get(backend.app))!!.name)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
