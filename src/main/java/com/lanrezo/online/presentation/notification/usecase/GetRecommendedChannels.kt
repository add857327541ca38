/*
 * Contract for a suspending lookup of the notification channels to recommend to the user.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.presentation.notification.model.NotificationChannelConfig

interface GetRecommendedChannels {
    suspend operator fun invoke(): List<NotificationChannelConfig>
}
