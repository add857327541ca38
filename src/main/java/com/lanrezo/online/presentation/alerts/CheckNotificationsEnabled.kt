package com.lanrezo.online.presentation.alerts

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Shallow check if notifications in general are enabled for the application.
 */
fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * Checks if notifications for a specific channel are fully enabled for the application.
 */
fun Context.isNotificationChannelEnabled(channelId: String?) =
    NotificationManagerCompat.from(this).areNotificationsFullyEnabled(channelId)

/**
 * Checks if all notifications or notifications for a given [channelId] are fully enabled or not.
 * This checks both the channel and its parent group for the block status.
 *
 * Returns true if all notification channels are enabled (or the channel with a specific ID).
 */
fun NotificationManagerCompat.areNotificationsFullyEnabled(channelId: String? = null): Boolean {
    // If notifications in general are blocked we can skip the channel check
    if (!areNotificationsEnabled()) return false

    // Check the given channelId in relation to the notification channel
    notificationChannels.forEach {
        // A null channelId means every channel must pass. An id that matches no channel leaves the
        // loop without a check.
        if (channelId == null || channelId == it.id) {
            if (!it.isFullyEnabled(this)) return false
        }
    }

    // Reached when every matched channel passed, or when there are no channels at all. Below API
    // 26 the channel list is empty, so only the app-wide switch counts.
    return true
}

/**
 * A channel counts as enabled unless its importance is none or its group is blocked. A channel
 * whose group lookup returns null is treated as enabled.
 */
private fun NotificationChannel.isFullyEnabled(notificationManager: NotificationManagerCompat): Boolean {
    // The notification is completely blocked when it is set to "none", which is importance 0.
    if (importance == NotificationManagerCompat.IMPORTANCE_NONE) return false
    // Check if the group (if there is one) is blocking us
    return notificationManager.getNotificationChannelGroup(group)?.let { !it.isBlocked } ?: true
}

/**
 * Sends the user where notifications are turned on: the app's notification settings once the
 * notification permission is granted, otherwise the app's details page, where it is given.
 */
fun startFlow(context: Context, permissionGranted: Boolean) {
    val intent = if (permissionGranted) {
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    } else {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    }
    context.startActivity(intent)
}
