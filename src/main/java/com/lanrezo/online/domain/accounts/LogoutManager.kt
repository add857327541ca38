/*
 * Logs the user out based on the stored account source. A request is built from the profile
 * store's account source, token and name, and the login site is recorded for tracking. Mail Plus
 * accounts run the one-account logout first and wait two seconds. After that the backend logout
 * call is made with the stored token. Whether the stream ends normally or with an error, local and
 * in-memory profile data are cleared.
 */
package com.lanrezo.online.domain.accounts

import android.content.Context
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.delegates.OneAccountDelegate
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.repository.api.pojo.social.RegisterRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LogoutManager private constructor() {

    /**
     * The private constructor plus this throwing block mean no instance can exist, even through
     * reflection, so callers use only the companion's static logout.
     */
    init {
        throw AssertionError("Never instantiate me! I'm an Utility class!")
    }

    companion object {

        /**
         * Performs Logout based on the user account source.
         * Mail Plus accounts are logged out of the one account first, then the backend logout call is made.
         *
         * @param context - Activity context
         */
        @JvmStatic
        fun logout(context: Context) {

            val resolver = DependencyResolverImpl.getInstance()
            val profileStore = resolver.profileStore

            // Source, token and name are read from the profile store now, when the stream is set
            // up, so the stream later uses this snapshot rather than the store.
            val logoutRequest = RegisterRequest.Builder()
                    .setAccount(profileStore.accountSource)
                    .setAccessToken(profileStore.accountToken)
                    .setDisplayName(profileStore.accountName)
                    .build()

            val additionalActionBeforeLogoutHandler: LogoutHandler?
            val delay: Long

            // The literal sits on the left of the comparison, so a null account source falls into
            // the else branch and is tracked as "dm" with no delay.
            if ("mailplus" == logoutRequest.account) {
                TrackingContext.get(context).put("loginSite", "mailplus")
                additionalActionBeforeLogoutHandler = object : LogoutHandler {
                    override fun logout(context: Context) {
                        OneAccountDelegate.getLogoutHandler().logout(context)
                    }
                }
                // This is the wait in seconds between the one-account logout and the backend call;
                // every other source uses zero.
                delay = 2L
            } else {
                TrackingContext.get(context).put("loginSite", "dm")
                additionalActionBeforeLogoutHandler = null
                delay = 0L
            }

            // observeOn(io) puts the one-account handler on a background thread before the delay.
            // flatMap calls the backend with the snapshotted token, and results come back on the
            // main thread. onNext only logs, while both onError and onComplete call finishLogout.
            Observable.just(context)
                    .observeOn(Schedulers.io())
                    .doOnNext { ctx -> additionalActionBeforeLogoutHandler?.logout(ctx) }
                    .delay(delay, TimeUnit.SECONDS)
                    .flatMap { ctx ->
                        val token = logoutRequest.accessToken
                        // The backend call is only made when the snapshot holds a token.
                        if (null != token) {
                            resolver.apiManager.molLoginApi.logout(token)
                        } else null
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { s -> Timber.d("Logout has returned  %s", s) },
                            { finishLogout(context) },
                            { finishLogout(context) }
                    )
        }

        /**
         * Local stored profile data is removed first, then the in-memory profile store is reset.
         */
        private fun finishLogout(context: Context) {
            // Clean local storage
            AccountUtil.cleanUserProfile(context)

            // Clean up in memory storage
            DependencyResolverImpl.getInstance().profileStore.onLogout()
        }
    }
}
