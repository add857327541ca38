package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.accounts.LogoutHandler
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Mail Plus (one account) sign-in: the backend hands out the one-account authorize page, which
 * opens in a custom tab; the page redirects back to the app ([OneAccountCallbackActivity]) with a
 * code and state, which are exchanged through the social login of [MolDelegate].
 */
class OneAccountDelegate(private var activity: Activity?, private val molDelegate: MolDelegate) : LoginProvider {

    private var email: String? = null
    private var encryptedState: String? = null
    private var authorizeRequest: Disposable? = null

    // Only a delegate whose sign-in opened the page takes its redirect, and only once.
    override val loginObservable: Observable<LoginResponse> = redirects
        .filter { encryptedState != null }
        .map { uri -> loginRequest(uri).also { encryptedState = null } }
        .observeOn(Schedulers.io())
        .flatMap { request -> molDelegate.socialLoginWithAlmeLia(Profile.LoginSource.ONE_ACCOUNT_SOURCE, email, request) }

    @JvmOverloads
    fun signIn(forceLogin: Boolean, email: String? = null, loginFrom: String? = null, product: String? = null) {
        this.email = email
        TrackingContext.get().put("loginSite", Profile.LoginSource.ONE_ACCOUNT_SOURCE)
        val dependencyResolver = DependencyResolverImpl.getInstance()
        authorizeRequest?.dispose()
        authorizeRequest = dependencyResolver.apiManager.oneAccountApi.authorizeUrl(email, forceLogin, loginFrom)
            .subscribeOn(dependencyResolver.ioScheduler)
            .observeOn(dependencyResolver.mainScheduler)
            .subscribe({ response ->
                encryptedState = response.encryptedState
                activity?.let { ScreenRouterImpl(it).showInCustomTabForResult(RC_ONE_ACCOUNT, response.authorizeUrl) }
            }, { Timber.e(it, "One account authorize url for %s", product) })
    }

    // The page's result comes back by its redirect, not as an activity result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    private fun loginRequest(uri: Uri): LoginRequest = LoginRequest.Builder()
        .setProviderId(Profile.LoginSource.ONE_ACCOUNT_SOURCE)
        .setEmail(email)
        .setAuthCode(uri.getQueryParameter("code"))
        .setState(uri.getQueryParameter("state"))
        .setEncryptedState(encryptedState)
        .setDeviceId(molDelegate.deviceId)
        .build()

    override fun destroy() {
        authorizeRequest?.dispose()
        activity = null
    }

    companion object {
        private const val RC_ONE_ACCOUNT = 9102

        /** The authorize page's redirects into the app, handed over by [OneAccountCallbackActivity]. */
        @JvmStatic
        val redirects: PublishRelay<Uri> = PublishRelay.create()

        fun getLogoutHandler(): LogoutHandler {
            return OneAccountLogoutHandler()
        }
    }

    /**
     * The one-account session lives in the browser of the authorize page, out of the app's reach;
     * the app's own account data is cleared by LogoutManager.
     */
    private class OneAccountLogoutHandler : LogoutHandler {
        override fun logout(context: Context) {
            Timber.d("One account logout")
        }
    }
}
