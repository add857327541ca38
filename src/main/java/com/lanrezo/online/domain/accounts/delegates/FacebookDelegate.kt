/*
 * Connects a Facebook sign-in button to the Facebook SDK login flow and turns each successful
 * login into a server social login response. Construction calls bindView, which sets the button to
 * toggle between logging out and starting a login with the email read permission. It also builds a
 * stream that registers an SDK callback when subscribed, fetches the user's email on the io
 * scheduler with a blocking Graph request, and passes it to MolDelegate.socialLoginWithAlmeLia.
 * The host must forward onActivityResult so the CallbackManager can deliver results, and destroy
 * unregisters that callback.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.core.util.Pair
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.R
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.accounts.LogoutHandler
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

/**
 * Class for handling Facebook Login events
 *
 * Implements [LoginProvider]
 */
class FacebookDelegate(
        private var mActivity: Activity?,
        private val mMolDelegate: MolDelegate,
) : LoginProvider {
    /**
     * Set by bindView during init; the SDK reports login results only when onActivityResult hands
     * them to this manager.
     */
    private var mCallbackManager: CallbackManager? = null
    /**
     * Replaced by the stream bindView builds during init, so loginObservable never returns this
     * relay.
     */
    private var mLoginObservable: Observable<LoginResponse> = PublishRelay.create()
    /**
     * Used both as the single read permission requested and as the Graph "fields" parameter, so
     * the permission and the queried field stay in step.
     */
    private val FIELD_EMAIL = "email"
    private val READ_PERMISSIONS: Collection<String> = listOf(FIELD_EMAIL)

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the fields it
     * reads; moved higher, bindView would see an unset READ_PERMISSIONS and its stream would be
     * overwritten by the relay initializer.
     */
    init {
        bindView(mMolDelegate.loginUI)
    }

    /**
     * Without this call the registered FacebookCallback never fires and loginObservable emits
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Clearing the activity makes later clicks return early in signIn instead of starting a login.
     */
    override fun destroy() {
        mCallbackManager?.let { LoginManager.getInstance().unregisterCallback(it) }
        mActivity = null
    }

    private fun bindView(loginUI: LoginUI?) {
        val button = loginUI?.findViewById<ImageButton>(R.id.facebook_sign_in_button)
        if (button != null) {
            button.setOnClickListener { signIn() }
        }
        mCallbackManager = CallbackManager.Factory.create()
        // Nothing is registered until someone subscribes; each subscription registers its own
        // callback on the same CallbackManager.
        mLoginObservable = Observable.create { emitter: ObservableEmitter<AccessToken> ->
            LoginManager.getInstance().registerCallback(
                    mCallbackManager,
                    object : FacebookCallback<LoginResult> {
                        override fun onSuccess(result: LoginResult) {
                            TrackingContext.get().put("loginSite", "fb")
                            emitter.onNext(result.accessToken)
                        }

                        // A cancelled login emits nothing and does not terminate, so subscribers
                        // simply keep waiting.
                        override fun onCancel() {}
                        override fun onError(error: FacebookException) {
                            emitter.onError(error)
                        }
                    }
            )
        }
                .observeOn(Schedulers.io())
                .map { accessToken: AccessToken ->
                    // Fetch the user's e-mail address from the Graph API
                    val request = GraphRequest.newMeRequest(accessToken, null)
                    val parameters = Bundle()
                    parameters.putString("fields", FIELD_EMAIL)
                    request.parameters = parameters
                    // executeAndWait blocks, which is why observeOn moves this map onto the io
                    // scheduler.
                    return@map Pair(accessToken, request.executeAndWait())
                }
                .flatMap { tokenAndResponsePair: Pair<AccessToken, GraphResponse> ->
                    mMolDelegate.socialLoginWithAlmeLia(
                            "facebook",
                            tokenAndResponsePair.second.jsonObject?.optString("email"),
                            createRequest(mMolDelegate.deviceId, tokenAndResponsePair.first.token),
                    )
                }
    }

    private fun createRequest(deviceId: String, token: String?): LoginRequest {
        return LoginRequest.Builder()
                .setProviderId("facebook")
                .setAccessToken(token)
                .setDeviceId(deviceId)
                .build()
    }

    override val loginObservable: Observable<LoginResponse> get() {
        return mLoginObservable
    }

    /**
     * Acts as a toggle: with an active token the click only logs out, and a second click is needed
     * to log in again.
     */
    private fun signIn() {
        val manager = LoginManager.getInstance()
        val isLoggedIn = AccessToken.isCurrentAccessTokenActive()
        if (isLoggedIn) {
            manager.logOut()
        } else {
            val activity = mActivity ?: return
            manager.logInWithReadPermissions(activity, READ_PERMISSIONS)
        }
    }

    companion object {
        /**
         * Needs no instance, so logout can happen without a bound view or activity.
         */
        fun getLogoutHandler(): LogoutHandler {
            return FacebookLogoutHandler()
        }
    }

    private class FacebookLogoutHandler : LogoutHandler {
        override fun logout(context: Context) {
            LoginManager.getInstance().logOut()
        }
    }
}
