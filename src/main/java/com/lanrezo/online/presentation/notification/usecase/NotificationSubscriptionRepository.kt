/*
 * Declares a readable and writable set of subscribed identifiers that implementations store.
 */
package com.lanrezo.online.presentation.notification.usecase

interface NotificationSubscriptionRepository {
    var subscribedIds: Set<String>
}
