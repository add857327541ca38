/*
 * Connects Microsoft quick sign-in to the app's login flow. At construction the delegate asks for
 * an MSQA client without waiting for it. Once the client is ready, the delegate sets up the
 * sign-in button on molDelegate's login UI and calls signOut when no cached account exists. A
 * button press gets an access token silently, pushes the user name and token into a relay, and
 * loginObservable turns each pushed value into a social login call on molDelegate. A separate
 * handler, reached through the companion, signs out using an MSAL client built from the same
 * configuration resource.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.accounts.LogoutHandler
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.jakewharton.rxrelay2.PublishRelay
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.quickauth.signin.ClientCreatedListener
import com.microsoft.quickauth.signin.MSQAAccountInfo
import com.microsoft.quickauth.signin.MSQASignInClient
import com.microsoft.quickauth.signin.MSQASignInOptions
import com.microsoft.quickauth.signin.error.MSQAException
import com.microsoft.quickauth.signin.view.MSQASignInButton
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import timber.log.Timber

class MicrosoftQuickAuthDelegate(
    activity: Activity,
    private val molDelegate: MolDelegate
) : LoginProvider {

    private val activity: Activity
    /**
     * Scopes passed to acquireTokenSilent; the token granted for them becomes the access token in
     * the login request.
     */
    private val scopes = arrayOf("user.read")
    /**
     * Carries one value per successful token acquisition from signIn into loginObservable.
     */
    private val callbackPublish: PublishRelay<MSAuthResult> = PublishRelay.create()

    /**
     * Null until ClientCreatedListener.onCreated runs, so loadAccount, performOperationOnSignOut
     * and signIn do nothing before then.
     */
    private var singleAccountApp: MSQASignInClient? = null
    override var loginObservable: Observable<LoginResponse> = PublishRelay.create()
        private set

    init {
        this.activity = activity
        initClient(activity)

        // Replaces the placeholder relay from the declaration, so subscribers must read this
        // property after construction. A PublishRelay drops values sent while nothing is
        // subscribed. flatMap runs every sign-in result as its own AlmeLia login on the io
        // scheduler.
        loginObservable = callbackPublish
            .observeOn(Schedulers.io())
            .flatMap { authenticationResult: MSAuthResult ->
                TrackingContext.get()
                    .put("loginSite", "ms")

                // The device id is read from molDelegate each time a result arrives, not once at
                // construction.
                molDelegate.socialLoginWithAlmeLia(
                    "ms",
                    authenticationResult.userName,
                    createRequest(molDelegate.deviceId, authenticationResult.accessToken)
                )
            }
    }

    private fun initClient(activity: Activity) {
        MSQASignInClient.create(
            activity,
            MSQASignInOptions.Builder()
                .setConfigResourceId(R.raw.microsoft_quick_auth)
                .build(),
            object : ClientCreatedListener {
                // bindView runs before loadAccount, so the button is wired while the cached
                // account is still being looked up.
                override fun onCreated(client: MSQASignInClient) {
                    this@MicrosoftQuickAuthDelegate.singleAccountApp = client

                    bindView(molDelegate.loginUI, client)

                    loadAccount()
                }

                // After a creation error singleAccountApp stays null and bindView is never called,
                // so the button gets no sign-in callback.
                override fun onError(exception: MSQAException) {
                    Timber.e(exception)
                }
            })
    }

    private fun loadAccount() {
        // accountInfo and exception are checked separately, so a lookup error with no account both
        // triggers a sign-out and is logged.
        singleAccountApp?.getCurrentAccount { accountInfo, exception ->
            if (accountInfo == null) {
                performOperationOnSignOut()
            } else {
                Timber.d(
                    "MSAuth - active account: %s",
                    accountInfo.userName
                )
            }

            exception?.let {
                Timber.e(it)
            }
        }
    }

    private fun performOperationOnSignOut() {
        singleAccountApp?.signOut { _, exception ->
            exception?.let {
                Timber.e(it, "MSAuth - signout")
            }
        }
    }

    private fun bindView(loginUI: LoginUI?, client: MSQASignInClient) {
        val button = loginUI?.findViewById<MSQASignInButton>(R.id.microsoft_quick_sign_in_button)
        val container = loginUI?.findViewById<ViewGroup>(R.id.vg_microsoft_quick)
        // With msQuickLogin off, the whole container is hidden and no callback is set, but the
        // client was already created and loadAccount still runs after this.
        if (!DependencyResolverImpl.getInstance().globalSettings.checkFeatureStatus("msQuickLogin")) {
            container?.visibility = View.GONE
            return
        } else {
            // set theme property
            button?.buttonTheme = 1
            // set shape property
            button?.buttonShape = 2
            // set logo position property
            button?.buttonLogoAlignment = 1
            // set callback
            button?.setSignInCallback(
                activity,
                client
            ) { accountInfo, exception ->
                signIn(
                    accountInfo,
                    exception
                )
            }
        }
    }

    /**
     * A null deviceId or token is handed to the builder unchanged; the provider id matches the one
     * given to the tracking context and the login call.
     */
    internal fun createRequest(deviceId: String?, token: String?): LoginRequest {
        return LoginRequest.Builder()
            .setProviderId("ms")
            .setAccessToken(token)
            .setDeviceId(deviceId)
            .build()
    }

    private fun signIn(result: MSQAAccountInfo?, exception: MSQAException?) {
        result?.let { account ->
            val userName = account.userName
            Timber.d("MSAuth - active account: %s", userName)
            // Emits only when both the token result and the user name are present; otherwise it
            // logs the same "Token is null" message, attaching tokenException when there is one.
            singleAccountApp?.acquireTokenSilent(scopes) { tokenResult, tokenException ->
                if (tokenResult != null && userName != null) {
                    callbackPublish.accept(
                        MSAuthResult(
                            userName,
                            tokenResult.accessToken
                        )
                    )
                } else {
                    tokenException?.let { Timber.e(it, "MSAuth - Token is null") }
                        ?: Timber.e("MSAuth - Token is null")
                }
            }
        }

        // Checked independently of result, so a callback carrying both an account and an error
        // still starts token acquisition and also logs the error.
        exception?.let {
            Timber.e(it, "MSAuth - signIn")
        }
    }

    /**
     * Left empty because sign-in results arrive through the button callback set in bindView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun destroy() {
    }

    /**
     * Both fields are non-null; signIn builds one only after checking userName and the token
     * result.
     */
    internal data class MSAuthResult(val userName: String, val accessToken: String)

    internal class MicrosoftLogoutHandler : LogoutHandler {
        override fun logout(context: Context) {
            try {
                // Builds a new single-account client from the same configuration resource, so
                // logging out needs no live delegate. Creation errors are caught below, and
                // sign-out errors reach onError.
                PublicClientApplication.createSingleAccountPublicClientApplication(
                    context,
                    R.raw.microsoft_quick_auth
                )
                    .signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
                        override fun onSignOut() {
                        }

                        override fun onError(exception: MsalException) {
                            Timber.e(exception, "MSAuth - logout")
                        }
                    })
            } catch (e: InterruptedException) {
                Timber.e(e, "MSAuth - logout - InterruptedException")
            } catch (e: MsalException) {
                Timber.e(e, "MSAuth - logout - MsalException")
            }
        }
    }

    companion object {

        /**
         * The getter returns a new MicrosoftLogoutHandler on each access.
         */
        @JvmStatic
        val logoutHandler: LogoutHandler
            get() = MicrosoftLogoutHandler()
    }
}
