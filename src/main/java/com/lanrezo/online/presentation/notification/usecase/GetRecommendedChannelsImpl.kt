/*
 * Recommends notification channels by matching them against the user's favourite channels. It
 * takes the non-null configured notification channels, collects the codes of the favourited
 * channels, and keeps each notification channel whose linked codes share at least one entry with
 * those codes.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.presentation.notification.model.NotificationChannelConfig

class GetRecommendedChannelsImpl(
    private val getNotificationChannelsUseCase: GetNotificationChannelsUseCase = GetNotificationChannelsUseCaseImpl(),
    private val getChannelsUseCase: GetChannelsUseCase = GetChannelsUseCaseImpl(),
) : GetRecommendedChannels {

    override suspend operator fun invoke(): List<NotificationChannelConfig> {
        // The configured notification channels
        val availableNotificationChannels = getNotificationChannelsUseCase().filterNotNull()
        val favouritedChannelCodes = getChannelsUseCase()
            .filter { it.isFavourite }
            .map { it.channelCode }
            .toSet()

        // Recommend any available channel whose linked channels include the code of any favourite
        val recommendedIds = availableNotificationChannels
            .filter { it.linkedChannels.intersect(favouritedChannelCodes).isNotEmpty() }
            .map { it.id }
            .toSet()

        // Filtering the original list by id keeps its order. For example, a channel linked to {a,
        // b} passes when the favourites are {b}, and with no favourites the result is empty.
        return availableNotificationChannels.filter { it.id in recommendedIds }
    }
}
