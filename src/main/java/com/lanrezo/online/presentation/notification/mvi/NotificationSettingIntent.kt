/*
 * Defines the closed set of user actions the notification settings screen can send: toggling one
 * channel, refreshing state, dismissing the sheet, or saving choices.
 */
package com.lanrezo.online.presentation.notification.mvi

import com.lanrezo.online.presentation.notification.model.UiNotificationChannel

sealed interface NotificationSettingIntent {
    data class ToggleChannel(val uiNotificationChannel: UiNotificationChannel) :
        NotificationSettingIntent

    data object RefreshNotificationState : NotificationSettingIntent

    data object DismissBottomSheet : NotificationSettingIntent

    data object SaveSelections : NotificationSettingIntent
}
