/*
 * Contract for reading the app-wide notification switch and per-channel enabled flags.
 */
package com.lanrezo.online.presentation.notification.usecase

interface GetNotificationsEnabledState {
    operator fun invoke(): NotificationState
}
