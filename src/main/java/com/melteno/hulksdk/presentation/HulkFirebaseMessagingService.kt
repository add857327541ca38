/*
 * Receives Firebase Cloud Messaging callbacks, logs tokens, raw intents and messages, and hands
 * each received message to NotificationMapper with both handlers from the current dependency
 * config.
 */
package com.melteno.hulksdk.presentation

import android.content.Intent
import com.melteno.hulksdk.dependency.HulkDependencyResolverImpl
import com.melteno.hulksdk.domain.NotificationMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

internal class HulkFirebaseMessagingService : FirebaseMessagingService() {
  override fun onCreate() {
    super.onCreate()
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)

    // The new token is only logged here; this class neither stores nor sends it.
    Timber.d("FCM token: $token")
  }

  override fun handleIntent(intent: Intent?) {
    super.handleIntent(intent)
    Timber.d("FCM intent: $intent")

    // A null intent or missing extras falls back to an empty set, so nothing is logged.
    for (key in intent?.extras?.keySet() ?: emptySet()) {
      Timber.d("FCM intent - $key: ${intent?.extras?.get(key)}")
    }
  }

  override fun onMessageReceived(message: RemoteMessage) {
    super.onMessageReceived(message)
    log(message)
    Timber.d("onMessageReceived $Unit")
    // Without a resolver instance or config, the message is logged but never shown.
    HulkDependencyResolverImpl.instance?.config?.let { config ->
      NotificationMapper.emitNotification(
        applicationContext,
        message,
        config.notificationHandler,
        config.legacyNotificationHandler
      )
    }
  }

  private fun log(message: RemoteMessage) {
    Timber.d("==== Hulk FCM Message id=${message.messageId} type=${message.messageType}")
    Timber.d("= Hulk FCM Message notification=${message.notification}")
    Timber.d("= Hulk FCM Message data:")
    message.data.keys.forEach { key ->
      Timber.d("= Hulk FCM  == ${key}: ${message.data[key]}")
    }
  }
}
