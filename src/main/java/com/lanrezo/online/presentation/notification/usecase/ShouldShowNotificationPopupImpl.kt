/*
 * Decides whether to show the notification popup from a status flag held in the onboarding
 * repository. The flag moves from NOT_SHOWN to SHOULD_SHOW on the first check that passes every
 * earlier condition, and to SHOWN_AND_COMPLETED on dismissal. Because that first passing check
 * only sets the flag, the popup is reported from a later check onward.
 */
package com.lanrezo.online.presentation.notification.usecase

class ShouldShowNotificationPopupImpl(
    private val areNotificationSegmentsAvailable: AreNotificationSegmentsAvailable = AreNotificationSegmentsAvailableImpl(),
    private val repo: NotificationOnboardingRepository = NotificationOnboardingRepositoryImpl()
) : ShouldShowNotificationPopup {
    override fun shouldShow(): Boolean {

        // Early exit: Already completed
        if (repo.showPopupFlag == NotificationOnboardingRepository.NotificationPopupStatus.SHOWN_AND_COMPLETED) {
            return false
        }

        // Exit if no segments are available
        if (!areNotificationSegmentsAvailable()) {
            return false
        }

        // Check if initial onboarding has been shown
        if (!repo.isInitialOnboardingShown) {
            // Returning here leaves the flag untouched, so NOT_SHOWN advances only once segments
            // are available and onboarding has been shown.
            return false
        }

        // Check the notification popup status
        return when (repo.showPopupFlag) {
            NotificationOnboardingRepository.NotificationPopupStatus.SHOULD_SHOW -> {
                true
            }

            NotificationOnboardingRepository.NotificationPopupStatus.NOT_SHOWN -> {
                // First time - mark that it should be shown
                repo.showPopupFlag =
                    NotificationOnboardingRepository.NotificationPopupStatus.SHOULD_SHOW
                // Returns false even after setting the flag. For example, with segments available
                // and onboarding shown, the first call returns false and the second returns true.
                false
            }

            else -> false
        }
    }

    override val isNewUser: Boolean
        get() {
            // Calls the repository's initial new-user check on every read, before the status is
            // compared with NEW.
            repo.initialCheckForNewUser()
            return repo.isNewUser() == NotificationOnboardingRepository.NewUserStatus.NEW
        }


    /**
     * After this, every later shouldShow call returns false at its first check.
     */
    override fun dismissPopup() {
        repo.showPopupFlag =
            NotificationOnboardingRepository.NotificationPopupStatus.SHOWN_AND_COMPLETED
    }
}
