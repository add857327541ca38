/*
 * Provides a process-wide entry point for FCM push registration with the Hulk backend, and init
 * must run before the other calls except getCurrentToken, because it builds the resolver they
 * read. registerWithHulk and updateHulk each launch background work on one shared IO scope. That
 * work fetches the current FCM token and posts it with the previously saved token and the
 * metadata. The token is saved to preferences only after a successful response. Exceptions that
 * escape that scope are logged, and trackNotificationOpen runs synchronously to send a click
 * event.
 */
package com.melteno.hulksdk

import android.content.Context
import com.melteno.hulksdk.dependency.HulkDependencyResolver
import com.melteno.hulksdk.dependency.HulkDependencyResolverImpl
import com.melteno.hulksdk.network.data.PushSubscription
import com.melteno.hulksdk.network.data.SubscriptionRequestPayload
import com.melteno.hulksdk.network.toPayload
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class HulkSDK {
    companion object {
        /**
         * Logs any exception escaping a coroutine launched in libScope, so it does not reach the
         * thread's default handler.
         */
        private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler  {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Timber.e(exception)
            }
        }

        /**
         * Runs SDK work on the IO dispatcher, and init also hands this scope to the dependency
         * resolver.
         */
        private val libScope = CoroutineScope(
            Job() + Dispatchers.IO + coroutineExceptionHandler
        )

        /**
         * Set only by init, so reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var dependencyResolver: HulkDependencyResolver

        /**
         * Calling init again replaces the resolver, so later calls use the newest config.
         */
        fun init(context: Context, config: HulkConfig) {
            dependencyResolver = HulkDependencyResolverImpl(
                context = context,
                config = config,
                scope = libScope
            )
        }

        /**
         * Turns the Firebase Task callback into a suspend result: the token on success, the task's
         * exception on failure, or null if requesting the task itself throws.
         */
        suspend fun getCurrentToken(): String? = suspendCoroutine { continuation ->
            try {
                FirebaseMessaging.getInstance().token.continueWith { result ->
                    if (result.isSuccessful) {
                        val token = result.result
                        Timber.d("FCM token: $token")
                        continuation.resume(token)
                    } else {
                        // A failed task without an exception still resumes with a generic one, so
                        // the caller never stays suspended.
                        continuation.resumeWithException(result.exception ?: Exception("Unknown"))
                    }
                }
            } catch (exception: Exception) {
                Timber.w(exception)
                continuation.resume(null)
            }
        }

        fun registerWithHulk(subscriptionMetadata: PushSubscriptionMetadata) {
            libScope.launch {
                // If we don't have an FCM token yet, then we abort here
                val token = getCurrentToken() ?: return@launch
                val lastToken = dependencyResolver.preferences.lastToken
                // Outside production the unchanged token is sent again each time, so registration
                // can be repeated.
                if (lastToken == token && dependencyResolver.config.isProduction) {
                    // If we've already sent an update for this token, we don't need to do anything
                    return@launch
                }

                val response = dependencyResolver.hulkApi.registerSubscription(
                    SubscriptionRequestPayload(
                        subscription = PushSubscription(deviceToken = token, oldDeviceToken = lastToken),
                        metadata = subscriptionMetadata.toPayload(
                            userAgent = dependencyResolver.userAgent,
                            organisation = dependencyResolver.config.organisation
                        )
                    )
                )
                if (response.isSuccessful) {
                    // We persist the token so that it is sent as lastToken next time
                    dependencyResolver.preferences.lastToken = token
                }
            }
        }
        /**
         * Follows the same flow as registerWithHulk but skips the unchanged-token check, so it
         * calls updateSubscription whenever a token exists.
         */
        fun updateHulk(subscriptionMetadata: PushSubscriptionMetadata) {
            libScope.launch {
                // If we don't have an FCM token yet, then we abort here
                val token = getCurrentToken() ?: return@launch
                val lastToken = dependencyResolver.preferences.lastToken

                val response = dependencyResolver.hulkApi.updateSubscription(
                    SubscriptionRequestPayload(
                        subscription = PushSubscription(deviceToken = token, oldDeviceToken = lastToken),
                        metadata = subscriptionMetadata.toPayload(
                            userAgent = dependencyResolver.userAgent,
                            organisation = dependencyResolver.config.organisation
                        )
                    )
                )
                if (response.isSuccessful) {
                    // We persist the token so that it is sent as lastToken next time
                    dependencyResolver.preferences.lastToken = token
                }
            }
        }

        /**
         * Runs on the caller's thread, and a null notification returns before anything is tracked.
         */
        fun trackNotificationOpen(
            notification: HulkNotification?,
            geo: String
        ) {
            // This read comes before the null check, so without init it throws even when the
            // notification is null.
            val analytics = dependencyResolver.analytics
            val metadata = NotificationEventMetadata.from(notification ?: return, geo)
            analytics.trackNotification(metadata, NotificationAction.click)
        }
    }
}
