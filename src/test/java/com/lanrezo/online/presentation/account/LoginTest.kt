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
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.MolAuthenticator
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.account.viewmodel.EmailCheckResult
import com.lanrezo.online.presentation.account.viewmodel.LoginViewModel
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.DeviceUtils
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.pojo.social.RegisterRequest
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import org.robolectric.shadows.ShadowDialog

/** The address of the page the activity opened last (a custom tab's data, or the in-app web view's extra). */
internal fun openedPage(activity: Activity): String =
    shadowOf(activity).peekNextStartedActivity()?.let { intent ->
        (listOfNotNull(intent.dataString) + intent.extras?.keySet().orEmpty().map { intent.extras?.get(it).toString() }).joinToString(" ")
    }.orEmpty()

/**
 * What the app's start and the system give the screens here (Firebase comes from StandInApp): the
 * tracking context the first tracked event opens, and the manifest's
 * playback service bound as the host binds it.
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
        val accounts = AccountManager.get(backend.app)
        backend.until("the account") { AccountUtil.getCurrentAccount(accounts) != null }
        assertEquals("new.reader@example.com", AccountUtil.getCurrentAccount(accounts)!!.name)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // Signing out from the profile removes the account.
        ProfileViewModel().logOut()
        backend.until("the sign-out") { AccountUtil.getCurrentAccount(accounts) == null }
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

        // The page gives the app nothing back (the sign-in stand-in grants nothing); the reader backs out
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

        model.molLogin("reader@example.com", "reader-pass")
        backend.until("the sign-in") { resolver.profileStore.isLoggedIn() }
        assertEquals("reader@example.com", AccountUtil.getCurrentAccount(AccountManager.get(backend.app))!!.name)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
