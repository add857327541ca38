/*
 * Runs a one-time migration that decides whether breaking news joins the user's subscribed channel
 * ids. It acts only while the repository's initialized flag is false. It then classifies the user
 * as new or existing, adds the breaking-news id for a new user or for an existing user whose
 * breaking-news channel is enabled, persists the set only if it changed, and finally sets the
 * flag.
 */
package com.lanrezo.online.presentation.notification.usecase

class MigrateBreakingNewsSelectionImpl(
    private val notificationOnboardingRepository: NotificationOnboardingRepository = NotificationOnboardingRepositoryImpl(),
    private val persistNotificationSelections: PersistNotificationSelections = PersistNotificationSelectionsImpl(),
    private val getNotificationsEnabledState: GetNotificationsEnabledState = GetNotificationsEnabledStateImpl(),
) : MigrateBreakingNewsSelection {
    override suspend operator fun invoke(subscribedIds: Set<String>): Set<String> {
        if (notificationOnboardingRepository.isBreakingNewsSegmentInitialized) {
            return subscribedIds
        }

        // This must run before isNewUser so that the status comes from the onboarding flag instead
        // of being read as UNKNOWN.
        notificationOnboardingRepository.initialCheckForNewUser()

        // Adding an id that is already present leaves the set equal to the input, so nothing is
        // persisted in that case.
        val updatedIds = when (notificationOnboardingRepository.isNewUser()) {
            NotificationOnboardingRepository.NewUserStatus.NEW -> {
                subscribedIds + "com.lanrezo.online.BREAKING_NEWS"
            }
            NotificationOnboardingRepository.NewUserStatus.EXISTING -> {
                if (getNotificationsEnabledState().breakingNewsEnabled) {
                    subscribedIds + "com.lanrezo.online.BREAKING_NEWS"
                } else {
                    subscribedIds
                }
            }
            else -> subscribedIds
        }

        // only persist when the selection changed
        if (updatedIds != subscribedIds) {
            persistNotificationSelections(updatedIds)
        }

        // Mark the migration as done so it only runs once
        notificationOnboardingRepository.isBreakingNewsSegmentInitialized = true

        return updatedIds
    }
}
