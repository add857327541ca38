/*
 * Routes an incoming Firebase message to the legacy handler, or, when it carries an organisation,
 * to the Hulk handler. An impression is tracked only when that handler returns true.
 */
package com.melteno.hulksdk.domain

import android.content.Context
import com.melteno.hulksdk.HulkNotification
import com.melteno.hulksdk.LegacyNotification
import com.melteno.hulksdk.NotificationAction
import com.melteno.hulksdk.NotificationEventMetadata
import com.melteno.hulksdk.dependency.HulkDependencyResolverImpl
import com.google.firebase.messaging.RemoteMessage

internal class NotificationMapper {
    companion object {
        fun emitNotification(
            context: Context,
            message: RemoteMessage,
            hulkHandler: (Context, HulkNotification) -> Boolean,
            legacyHandler: (Context, LegacyNotification) -> Unit
        ) {
            val data = message.data

            // Messages without an organisation are not Hulk notifications
            if (data["organisation"] == null) {
                legacyHandler(context, LegacyNotification(data))
                return
            }

            try {
                // If the SDK was never initialised, neither handler runs and the message is
                // dropped.
                val hulk = HulkDependencyResolverImpl.instance
                if (hulk != null) {
                    val notification = HulkNotification.from(data)
                    val metadata = NotificationEventMetadata.from(notification, hulk.config.geo)
                    if (hulkHandler(context, notification)) {
                        hulk.analytics.trackNotification(metadata, NotificationAction.impression)
                    }
                }
            } catch (e: Exception) {
                // Any exception from parsing, building metadata, the Hulk handler or tracking
                // falls back here. A message lacking title, for example, is still delivered as
                // legacy, and a Hulk handler that throws partway also leads to the legacy handler
                // running.
                legacyHandler(context, LegacyNotification(data))
            }
        }

    }
}
