/*
 * Reports true when the channel use case returns any entry, logging the count before it answers.
 */
package com.lanrezo.online.presentation.notification.usecase

import timber.log.Timber

class AreNotificationSegmentsAvailableImpl(
    private val getNotificationChannelsUseCase: GetNotificationChannelsUseCase =
        GetNotificationChannelsUseCaseImpl(),
) : AreNotificationSegmentsAvailable {

    override fun invoke(): Boolean {
        val channels = getNotificationChannelsUseCase()

        Timber.d("%d notification channels are configured", channels.size)

        // Null entries still count, so a list holding only nulls gives true.
        return channels.isNotEmpty()
    }
}
