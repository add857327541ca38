/*
 * Declares a suspending call that saves a chosen identifier set.
 */
package com.lanrezo.online.presentation.notification.usecase

interface PersistNotificationSelections {
    suspend operator fun invoke(ids: Set<String>)
}
