/*
 * Implements the onboarding repository over SharedPrefsManager, so each property or method reads
 * or writes a stored string or boolean. Enum states are stored as their persistedValue strings and
 * decoded again through fromPersistedValue, so no state is kept in memory between calls.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.notification.usecase.NotificationOnboardingRepository.NewUserStatus
import com.lanrezo.online.presentation.notification.usecase.NotificationOnboardingRepository.NotificationPopupStatus

class NotificationOnboardingRepositoryImpl(
    private val sharedPrefs: SharedPrefsManager = SharedPrefsManager.newInstance(
        DependencyResolverImpl.getInstance().application,
    ),
) : NotificationOnboardingRepository {

    override val isInitialOnboardingShown: Boolean
        get() = sharedPrefs.isOnboardingShown()

    override fun isNewUser(): NewUserStatus {
        return NewUserStatus.fromPersistedValue(sharedPrefs.getNotificationOnboardingIsNewUser())
    }

    override fun setNewUserFlag(isNew: NewUserStatus) {
        sharedPrefs.setNotificationOnboardingIsNewUser(isNew.persistedValue)
    }

    override var showPopupFlag: NotificationPopupStatus
        get() = NotificationPopupStatus.fromPersistedValue(sharedPrefs.getNotificationOnboardingShowPopup())
        set(showPopup) {
            sharedPrefs.setNotificationOnboardingShowPopup(showPopup.persistedValue)
        }

    override fun initialCheckForNewUser() {

        // Only a first call, when the stored status is UNKNOWN, missing or unrecognised, writes
        // anything. Later calls return here, so a user marked NEW stays NEW even after onboarding
        // is shown.
        if (NewUserStatus.fromPersistedValue(sharedPrefs.getNotificationOnboardingIsNewUser()) != NewUserStatus.UNKNOWN) {
            return
        }

        // A user who has already seen the initial onboarding is treated as EXISTING; anyone else
        // is treated as NEW.
        if (isInitialOnboardingShown) {
            setNewUserFlag(NewUserStatus.EXISTING)
        } else {
            setNewUserFlag(NewUserStatus.NEW)
        }
    }

    /**
     * MigrateBreakingNewsSelectionImpl sets this to true after its migration, and while it is true
     * that migration returns its input unchanged.
     */
    override var isBreakingNewsSegmentInitialized: Boolean
        get() = sharedPrefs.isNotificationOnboardingBreakingNewsSegmentInitialized()
        set(applied) {
            sharedPrefs.setNotificationOnboardingBreakingNewsSegmentInitialized(applied)
        }
}
