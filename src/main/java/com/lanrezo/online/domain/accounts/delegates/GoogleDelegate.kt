/*
 * Adds Google sign-in as a login provider, turning a Google account into a server social login
 * response. init builds a GoogleSignInClient that asks for a server auth code, profile and email,
 * shows the button only for accepted Play Services states, and starts the sign-in intent on click.
 * The host's onActivityResult with RC_SIGN_IN gives an account, which is pushed into
 * mGoogleSessionObservable. From there the stream built in init maps it on the io scheduler to an
 * email plus a LoginRequest carrying the auth code, then to molDelegate.socialLoginWithAlmeLia.
 * Permission results go through the shared PermissionsResolver: a grant for RC_PERMISSION starts
 * sign-in, and a denial records in shared preferences whether never-ask-again was chosen.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.ImageButton
import arrow.core.Option
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.accounts.LogoutHandler
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.presentation.interfaces.PermissionsResolver
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Login provider that turns a Google sign-in result, delivered through onActivityResult, into a
 * AlmeLia social login.
 */
class GoogleDelegate(
        /** The Activity hosting the view */
        private var mActivity: Activity?,
        molDelegate: MolDelegate,
) : LoginProvider, PermissionsResolver.PermissionCallbacks {
    /** Client used to interact with Google Sign-In.  */
    private val mGoogleSignInClient: GoogleSignInClient?

    /** A flag indicating that a PendingIntent is in progress. */
    private var mIntentInProgress = false

    /** Is google sign button clicked */
    private var mSignInClicked = false

    /** The Google Plus sign in button */
    private var mGooglePlusButton: ImageButton? = null
    /**
     * A PublishRelay holds nothing, so an account accepted before loginObservable has a subscriber
     * is lost.
     */
    private val mGoogleSessionObservable = PublishRelay.create<GoogleSignInAccount>()
    private val mPermissionsResolver: PermissionsResolver
    private val mLoginObservable: Observable<LoginResponse>

    /**
     * The client is built from the activity's application context; with a null activity it stays
     * null and the sign-in paths below quietly do nothing.
     */
    init {
        val context: Context? = mActivity?.applicationContext
        mPermissionsResolver = DependencyResolverImpl.getInstance().permissionsResolver
        mGoogleSignInClient = buildClient(context)
        bindViews(molDelegate.loginUI)

        // Emits one pair per account, the account email and a request built from the server auth
        // code, on an io thread.
        val authCodeFactory: Function<GoogleSignInAccount, ObservableSource<Pair<String, LoginRequest>>> =
                Function { googleSignInAccount ->
                    Observable.create<Pair<String, LoginRequest>> { subscriber: ObservableEmitter<Pair<String, LoginRequest>> ->
                        TrackingContext.get().put("loginSite", "google")
                        // Passed on as is, even when null, so the request may carry no auth code.
                        val authCode = googleSignInAccount.serverAuthCode
                        subscriber.onNext(Pair(googleSignInAccount.email, createRequest(molDelegate.deviceId, authCode)))
                    }.subscribeOn(Schedulers.io())
                }

        val loginRequestFactory: Function<Pair<String, LoginRequest>, ObservableSource<LoginResponse>> =
                Function { userNameRequestPair: Pair<String, LoginRequest> ->
                    molDelegate.socialLoginWithAlmeLia(
                            "google",
                            userNameRequestPair.first,
                            userNameRequestPair.second,
                    )
                }

        // Two flatMaps, so several accounts can have logins in flight at once and their responses
        // may interleave.
        mLoginObservable = mGoogleSessionObservable.flatMap(authCodeFactory).flatMap(loginRequestFactory)
    }

    /**
     * Tries a silent sign-in and emits the server auth code, then completes. A failed task or a
     * missing code ends the stream with IllegalArgumentException. With a null client no listener
     * is added, and the observable neither emits nor terminates.
     */
    fun authCodeFactory(): Observable<Option<String>> {
        return Observable.create { em ->
            mGoogleSignInClient?.silentSignIn()?.addOnCompleteListener { task ->

                if (task.isSuccessful && task.result != null && task.result?.serverAuthCode != null) {
                    em.onNext(Option.fromNullable(task.result?.serverAuthCode))
                    em.onComplete()
                    return@addOnCompleteListener
                }
                em.onError(IllegalArgumentException())
            }
        }
    }

    /**
     * Other request codes are ignored, so a host can forward every result here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            mIntentInProgress = false
            // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult throws ApiException when sign-in failed; that case only logs the status code and
     * clears the click flag, and nothing reaches subscribers.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            Timber.d("Account: %s", account.displayName)
            mGoogleSessionObservable.accept(account)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Timber.w("signInResult:failed code=%s", e.statusCode)
            mSignInClicked = false
        }
    }

    /**
     * Only drops the activity; after this, clicks no longer launch sign-in and getActivity throws.
     */
    override fun destroy() {
        mActivity = null
    }

    private fun bindViews(loginUI: LoginUI?) {
        mGooglePlusButton = loginUI?.findViewById(R.id.google_plus_sign_in_button)
        // The button is hidden or shown once, when the view is bound; later Play Services changes
        // do not update it.
        mGooglePlusButton?.visibility = if (checkGoogleLogin()) View.VISIBLE else View.GONE
        mGooglePlusButton?.setOnClickListener { signIn() }
    }

    private fun signIn() {
        val signInIntent: Intent? = mGoogleSignInClient?.signInIntent
        mActivity?.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * A null activity makes available null, which matches none of the codes, so the button is
     * shown. A result of 0 is also shown, while 1, 3, 9 or 16 hide it.
     */
    private fun checkGoogleLogin(): Boolean {
        val testGoogle = GoogleApiAvailability.getInstance()
        val available = mActivity?.let { testGoogle.isGooglePlayServicesAvailable(it) }
        Timber.d("Google Login availability: %s", available)
        // Play Services status codes for which Google sign-in is hidden
        return !(available == 1 || available == 3 || available == 9 || available == 16)
    }

    /**
     * Google sends an auth code rather than an access token, which differs from the Facebook
     * request.
     */
    private fun createRequest(deviceId: String, authCode: String?): LoginRequest {
        return LoginRequest.Builder()
                .setProviderId("google")
                .setAuthCode(authCode)
                .setDeviceId(deviceId)
                .build()
    }

    override val loginObservable: Observable<LoginResponse> get() {
        return mLoginObservable
    }

    /**
     * Hands the raw result to the resolver, which calls back onPermissionsGranted or
     * onPermissionsDenied on this object.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        mPermissionsResolver.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == RC_PERMISSION) {
            signIn()
        }
    }

    /**
     * Stores -1 in preferences when never-ask-again was chosen and 1 otherwise; with no activity
     * the rationale is empty and nothing is stored.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val neverAskAgainChecked = mPermissionsResolver.checkDeniedPermissionsNeverAskAgain(
                this, mActivity?.getString(R.string.rationale_accounts_ask_again) ?: "",
                R.string.setting, R.string.cancel, mutableListOf(Manifest.permission.GET_ACCOUNTS)
        )
        mActivity?.let { SharedPrefsManager.newInstance(it) }?.setCheckAccountsPerm(if (neverAskAgainChecked) -1 else 1)
    }

    override fun onSettingsCancelled() {
        // not used
    }

    /**
     * Requires that destroy has not run; once mActivity is null the !! throws.
     */
    override fun getActivity(): Activity {
        return mActivity!!
    }

    /**
     * Lists the client only when it is non-null and the two flags only when they are true, keeping
     * the output short in the default state.
     */
    override fun toString(): String {
        val buffer = StringBuffer(javaClass.simpleName + " {")
        buffer.append("mActivity=" + if (mActivity == null) "null" else mActivity!!.javaClass.simpleName)

        if (mGoogleSignInClient != null) {
            buffer.append(", mGoogleSignInClient=" + mGoogleSignInClient)
        }

        if (mIntentInProgress) {
            buffer.append(", mIntentInProgress=" + mIntentInProgress)
        }

        if (mSignInClicked) {
            buffer.append(", mSignInClicked=" + mSignInClicked)
        }

        return buffer.append('}').toString()
    }

    companion object {
        /** The request code for calling startActivityForResult for an intent to start google activity. */
        private const val RC_SIGN_IN = 1001
        private const val RC_PERMISSION = 1002

        /**
         * Returns null for a null context. Every client asks for a server auth code tied to the
         * google_server_id resource, which createRequest then passes on.
         */
        private fun buildClient(context: Context?): GoogleSignInClient? {
            return context?.let { context ->
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(context.getString(R.string.google_server_id))
                        .requestProfile()
                        .requestEmail()
                        .build()

                GoogleSignIn.getClient(context, gso)
            }
        }

        fun getLogoutHandler(): LogoutHandler {
            return GooglePlusLogoutHandler()
        }
    }

    /**
     * Builds a fresh client from the context passed to each logout, so it works with no
     * GoogleDelegate instance alive.
     */
    private class GooglePlusLogoutHandler : LogoutHandler {
        private var client: GoogleSignInClient? = null
        override fun logout(context: Context) {
            val client = buildClient(context)
            this.client = client
            client?.signOut()
        }
    }
}
