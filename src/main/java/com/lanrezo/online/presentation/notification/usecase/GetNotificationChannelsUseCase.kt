/*
 * Synchronous provider of channel configs, whose returned list may hold null entries.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.presentation.notification.model.NotificationChannelConfig

fun interface GetNotificationChannelsUseCase {
    operator fun invoke(): List<NotificationChannelConfig?>
}
