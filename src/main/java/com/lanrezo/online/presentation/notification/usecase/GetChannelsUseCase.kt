/*
 * Suspending source of channel settings, callable directly like a function.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.domain.settings.entities.ChannelSettings

fun interface GetChannelsUseCase {
    suspend operator fun invoke(): List<ChannelSettings>
}
