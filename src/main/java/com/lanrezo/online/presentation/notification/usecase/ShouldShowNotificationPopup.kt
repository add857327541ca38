/*
 * Declares the popup display check, the new-user query and the dismissal action.
 */
package com.lanrezo.online.presentation.notification.usecase

interface ShouldShowNotificationPopup {
    fun shouldShow(): Boolean
    val isNewUser: Boolean
    fun dismissPopup()
}
