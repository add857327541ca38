/*
 * Contract that takes the subscribed channel ids and returns them, possibly with breaking news
 * added.
 */
package com.lanrezo.online.presentation.notification.usecase

interface MigrateBreakingNewsSelection {
    suspend operator fun invoke(subscribedIds: Set<String>): Set<String>
}
