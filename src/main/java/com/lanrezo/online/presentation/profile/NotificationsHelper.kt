package com.lanrezo.online.presentation.profile

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.lanrezo.online.presentation.alerts.areNotificationsEnabled

/**
 * The app's notification opt-in state and the system settings pages where the user changes it.
 */
class NotificationsHelper(private val context: Context) {

    fun areNotificationsEnabled(): Boolean = context.areNotificationsEnabled()

    /** The system notification settings page of the app with the given package name. */
    fun notificationSettingsIntent(packageName: String): Intent =
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }

    /**
     * The system page of one channel when notificationsEnabled is true; otherwise the app-level
     * page, since a channel can't be turned on while the app's notifications are off.
     */
    fun openChannelSettings(packageName: String, channelId: String, notificationsEnabled: Boolean): Intent =
        if (notificationsEnabled) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            }
        } else {
            notificationSettingsIntent(packageName)
        }
}
