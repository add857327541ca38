/*
 * Connects Microsoft sign-in through the MSAL single-account client to the app's social login. The
 * constructor starts creating the client asynchronously, wires the sign-in button when the
 * "msLogin" feature is on, and builds a callback that pushes each successful authentication into a
 * relay. loginObservable turns every pushed result into a LoginRequest and a molDelegate backend
 * call on the IO scheduler. When the client is ready, any account already cached is signed out, so
 * each login goes through the interactive flow. The companion's logout handler creates its own
 * client synchronously and only signs out.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton

import co.uk.almelia.android.framework.tracking.TrackingContext

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.accounts.LogoutHandler
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.jakewharton.rxrelay2.PublishRelay
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SignInParameters
import com.microsoft.identity.client.exception.MsalException

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

import timber.log.Timber

class MicrosoftDelegate(private val activity: Activity, private val molDelegate: MolDelegate) : LoginProvider {

    /**
     * Stays null until onCreated runs, and every call through it is skipped while it is null.
     */
    private var singleAccountApp: ISingleAccountPublicClientApplication? = null
    private val scopes: MutableList<String> = ArrayList()
    /**
     * Turns MSAL callbacks into an Rx stream. A PublishRelay does not replay, so results arriving
     * before anyone subscribes to loginObservable are lost.
     */
    private val callbackPublish = PublishRelay.create<IAuthenticationResult>()
    private val callback: AuthenticationCallback
    /**
     * This placeholder is replaced at the end of init, so subscribers must read the property after
     * construction.
     */
    override var loginObservable: Observable<LoginResponse> = PublishRelay.create()
        private set

    init {
        scopes.add("user.read")
        initClient(activity)
        molDelegate.loginUI?.let {
            bindView(it)
        }
        callback = object : AuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                // Tags tracking with the provider before the result is emitted.
                TrackingContext.get().put("loginSite", "ms")
                callbackPublish.accept(authenticationResult)
            }

            // Errors and cancellations are only logged and emit nothing, so loginObservable stays
            // silent for them.
            override fun onError(exception: MsalException) {
                Timber.e(exception)
            }

            override fun onCancel() {
                Timber.w("MSAuth - onCancel")
            }
        }
        // For each result, the account username and access token go, together with molDelegate's
        // deviceId, into socialLoginWithAlmeLia, and its emissions are merged into this stream.
        loginObservable = callbackPublish
            .observeOn(Schedulers.io())
            .flatMap { authenticationResult ->
                val currentAccount = authenticationResult.account.username
                val request = createRequest(molDelegate.deviceId, authenticationResult.accessToken)
                molDelegate.socialLoginWithAlmeLia("ms", currentAccount, request)
            }
    }

    /**
     * Client creation is asynchronous, with configuration read from the raw microsoft_auth
     * resource; failures are only logged and leave singleAccountApp null.
     */
    private fun initClient(activity: Activity) {
        PublicClientApplication.createSingleAccountPublicClientApplication(
            activity,
            R.raw.microsoft_auth,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    singleAccountApp = application
                    loadAccount()
                }

                override fun onError(exception: MsalException) {
                    Timber.e(exception)
                }
            })
    }

    private fun loadAccount() {
        singleAccountApp?.getCurrentAccountAsync(object : ISingleAccountPublicClientApplication.CurrentAccountCallback {
            // An account restored from a previous session is signed out straight away rather than
            // reused.
            override fun onAccountLoaded(activeAccount: IAccount?) {
                activeAccount?.let {
                    Timber.d("MSAuth - active account: %s", it.username)
                    performOperationOnSignOut()
                }
            }

            // A change to no account also triggers a sign-out; a change to another account does
            // nothing here.
            override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
                if (currentAccount == null) {
                    performOperationOnSignOut()
                }
            }

            override fun onError(exception: MsalException) {
                Timber.e(exception)
            }
        })
    }

    /**
     * A successful sign-out needs no follow-up, so only failures are handled.
     */
    private fun performOperationOnSignOut() {
        singleAccountApp?.signOut(
            object : ISingleAccountPublicClientApplication.SignOutCallback {
                override fun onSignOut() {
                }

                override fun onError(exception: MsalException) {
                    Timber.e(exception, "MSAuth - signout")
                }
            })
    }

    private fun bindView(loginUI: LoginUI) {
        val button: ImageButton? = loginUI.findViewById(R.id.microsoft_sign_in_button)
        // With the flag off, the button is hidden and gets no listener; a missing button makes
        // both branches do nothing.
        if (!DependencyResolverImpl.getInstance().globalSettings.checkFeatureStatus("msLogin")) {
            button?.visibility = View.GONE
            return
        }
        button?.setOnClickListener { signIn() }
    }

    /**
     * Provider id "ms" matches the one passed to socialLoginWithAlmeLia.
     */
    internal fun createRequest(deviceId: String, token: String) =
        LoginRequest.Builder()
            .setProviderId("ms")
            .setAccessToken(token)
            .setDeviceId(deviceId)
            .build()

    /**
     * Does nothing if tapped before the client exists, and reports nothing. The result arrives
     * later through callback.
     */
    fun signIn() {
        singleAccountApp?.signIn(
            SignInParameters.builder()
                .withActivity(activity)
                .withCallback(callback)
                .withScopes(scopes)
                .build()
        )
    }

    /**
     * No cleanup is needed, because nothing here holds a subscription.
     */
    override fun destroy() = Unit

    /**
     * MSAL returns results through callback, so activity results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    companion object {
        /**
         * Each read returns a new handler.
         */
        @JvmStatic
        val logoutHandler: LogoutHandler
            get() = MicrosoftLogoutHandler()
    }

    private class MicrosoftLogoutHandler : LogoutHandler {
        override fun logout(context: Context) {
            // This overload blocks the calling thread until the client is built. Its checked
            // exceptions are caught and logged, so logout never throws them.
            try {
                PublicClientApplication.createSingleAccountPublicClientApplication(context, R.raw.microsoft_auth)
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
}
