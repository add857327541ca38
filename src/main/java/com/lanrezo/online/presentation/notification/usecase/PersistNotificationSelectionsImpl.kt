/*
 * Saves a new selection and then runs the Hulk update, in that order, so that the update sees the
 * ids that were just written.
 */
package com.lanrezo.online.presentation.notification.usecase

class PersistNotificationSelectionsImpl(
    private val notificationSubscriptionRepository: NotificationSubscriptionRepository = NotificationSubscriptionRepositoryImpl(),
    private val updateHulkWithSegments: UpdateHulkWithSegments = UpdateHulkWithSegmentsImpl()
) : PersistNotificationSelections {

    override suspend operator fun invoke(ids: Set<String>) {
        notificationSubscriptionRepository.subscribedIds = ids
        // Takes no ids as an argument, because the default update reads the subscribed ids from a
        // repository, so it must run after the write above.
        updateHulkWithSegments()
    }
}
