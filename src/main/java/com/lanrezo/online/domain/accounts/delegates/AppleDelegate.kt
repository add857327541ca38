/*
 * Turns the Apple sign-in redirect into a login call. A button in the login UI starts
 * AppleSignInActivity, which pushes the returned Uri into a relay that all instances share through
 * the companion object. Each instance maps that Uri to a LoginRequest, drops requests without an
 * auth code, and sends the rest to molDelegate's social login, exposing the results as
 * loginObservable.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageButton
import arrow.core.Option
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.R
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AppleDelegate @SuppressLint("CheckResult")
constructor(private val activity: Activity, molDelegate: MolDelegate) : LoginProvider {

    private var appleButton: ImageButton? = null

    override val loginObservable: Observable<LoginResponse>

    init {

        // bind views first
        bindViews(molDelegate.loginUI)

        // The relay lives in the companion, so one emitted Uri reaches every subscribed delegate,
        // and Uris emitted while nobody subscribes are lost. A Uri with ?code=a&id_token=b becomes
        // a request with authCode a and idToken b, while an empty Option gives a null authCode and
        // is filtered out.
        loginObservable = appleCallback.loginRelay
                .observeOn(Schedulers.io())
                .map { data: Option<Uri> ->
                    val authCode = data.map { it.getQueryParameter("code") }.orNull()
                    val idToken = data.map { it.getQueryParameter("id_token") }.orNull()
                    createRequest(molDelegate.deviceId, authCode, idToken)
                }
                .filter { it.authCode != null }
                .flatMap { loginRequest ->
                    TrackingContext.get().put("loginSite", "apple")
                    molDelegate.socialLoginWithAlmeLia("apple", "", loginRequest)
                }
    }

    private fun bindViews(loginUI: LoginUI?) {
        // With a null loginUI or no such view, the button stays null and sign-in cannot be started
        // from this delegate.
        appleButton = loginUI?.findViewById(R.id.apple_sign_in_button)
        appleButton?.setOnClickListener { signIn() }
    }

    /**
     * Empty because the result arrives through the relay, not as an activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    private fun signIn() {
        activity.startActivity(AppleSignInActivity.startSignIn(activity))
    }

    private fun createRequest(deviceId: String?, authCode: String?, idToken: String?): LoginRequest {
        return LoginRequest.Builder()
                .setProviderId("apple")
                .setAppId(AppleSignInActivity.APP_ID)
                .setAuthCode(authCode)
                .setIdToken(idToken)
                .setDeviceId(deviceId)
                .build()
    }

    override fun destroy() {
        appleButton = null
    }

    // callback for apple sign-in
    class AppleCallback {
        val loginRelay: PublishRelay<Option<Uri>> = PublishRelay.create()

        fun onLoginStatusReceived(data: Uri?) {
            loginRelay.accept(Option.fromNullable(data))
        }
    }

    companion object {
        @JvmStatic
        val appleCallback: AppleCallback by lazy { AppleCallback() }
    }

}
