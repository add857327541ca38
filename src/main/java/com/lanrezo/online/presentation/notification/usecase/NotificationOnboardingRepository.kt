/*
 * Contract for the persisted notification-onboarding state. It covers whether the user counts as
 * new, whether the initial onboarding was shown, whether the breaking-news migration has run, and
 * the popup status.
 */
package com.lanrezo.online.presentation.notification.usecase

interface NotificationOnboardingRepository {
    /**
     * The persistedValue strings are what gets stored, so changing one makes existing stored
     * values decode to UNKNOWN.
     */
    enum class NewUserStatus(val persistedValue: String) {
        UNKNOWN("unknown"),
        NEW("new"),
        EXISTING("existing");

        companion object {
            /**
             * A null or unrecognised stored string maps to UNKNOWN; for example,
             * fromPersistedValue("old") returns UNKNOWN.
             */
            fun fromPersistedValue(value: String?) = values().firstOrNull { it.persistedValue == value } ?: UNKNOWN
        }
    }

    fun setNewUserFlag(isNew: NewUserStatus)
    fun isNewUser(): NewUserStatus

    val isInitialOnboardingShown: Boolean

    fun initialCheckForNewUser()
    var isBreakingNewsSegmentInitialized: Boolean

    var showPopupFlag: NotificationPopupStatus

    enum class NotificationPopupStatus(val persistedValue: String) {
        NOT_SHOWN("not_shown"),
        SHOULD_SHOW("should_show"),
        SHOWN_AND_COMPLETED("shown_completed");

        companion object {
            /**
             * A missing or unrecognised stored value falls back to NOT_SHOWN.
             */
            fun fromPersistedValue(value: String?) = values().firstOrNull { it.persistedValue == value } ?: NOT_SHOWN
        }
    }
}
