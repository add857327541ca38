/*
 * Registers the device's Firebase messaging token with the backend for comment-reply
 * notifications, gated by the notifications boolean resource. operation fetches the token
 * asynchronously and compares it with the copy held in ProfileStore, and it calls register only
 * when the two differ. register sends the request on the given scheduler and saves the token only
 * after a successful response. As a result, a failed or skipped attempt leaves the stored value
 * unchanged, and the next operation call tries again.
 */
package com.lanrezo.online.domain.comments.interactors

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.repository.api.pojo.comments.CommentReplyNotificationRequest
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Scheduler
import kotlin.jvm.JvmStatic
import retrofit2.Response
import timber.log.Timber

object RegisterUserForPush {
    @JvmStatic
    fun operation(dependencyResolver: DependencyResolver) {
        val debug = dependencyResolver.resources.getBoolean(R.bool.notifications)
        if (debug) {
            // Only a success listener is attached, so if the token cannot be fetched, nothing
            // happens and nothing is logged.
            val firebaseId = FirebaseMessaging.getInstance().token
            firebaseId.addOnSuccessListener { token ->
                val profileStore = dependencyResolver.profileStore
                if (hasFirebaseTokenChanged(profileStore, token)) {
                    // The account token goes into the token parameter and the Firebase token into
                    // firebaseAccountToken; the comparison above and the value saved after success
                    // both use the Firebase token.
                    register(
                        profileStore,
                        dependencyResolver.apiManager.almeLiaApi,
                        dependencyResolver.ioScheduler,
                        profileStore.accountToken,
                        token
                    )
                }
            }
        } else {
            Timber.w("Notifications - skipping comment reply registration for this flavour googlePlay")
        }
    }

    private fun register(profileStore: ProfileStore,
                         molApi: MolChannelArticlesApi,
                         subscribeOn: Scheduler?,
                         token: String?,
                         firebaseAccountToken: String?) {
        // If the account token is null, nothing is sent and nothing is stored, so the token still
        // counts as changed on the next call.
        if (token != null && firebaseAccountToken != null) {
            molApi.registerForCommentReplies(CommentReplyNotificationRequest(token, firebaseAccountToken))
                .subscribeOn(subscribeOn)
                .subscribe({ response: Response<*> ->
                    Timber.d("registerForCommentReplies => %s", response.code())
                    // Any HTTP status arrives here as a Response; only a successful one stores the
                    // token, so an error code or a transport error leaves it unstored.
                    if (response.isSuccessful) {
                        profileStore.setFirebaseAccountToken(firebaseAccountToken)
                    }
                }) { error: Throwable? -> Timber.w(error, "registerForCommentReplies") }
        }
    }

    private fun hasFirebaseTokenChanged(profileStore: ProfileStore, firebaseAccountToken: String?): Boolean {
        // Uses equality, so a null token with nothing stored counts as unchanged and triggers no
        // registration.
        return firebaseAccountToken != profileStore.firebaseAccountToken
    }
}
