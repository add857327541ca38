/*
 * Keeps the subscribed identifier set in the preferences manager, passing every get and set
 * straight through with no cached copy, so each read returns what is currently stored. The default
 * manager is built from the shared dependency resolver's application context.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager

class NotificationSubscriptionRepositoryImpl(
    private val sharedPrefsManager: SharedPrefsManager = SharedPrefsManager.newInstance(
        DependencyResolverImpl.getInstance().applicationContext
    )
) : NotificationSubscriptionRepository {

    override var subscribedIds: Set<String>
        get() = sharedPrefsManager.subscribedNotificationSegments
        set(value) {
            sharedPrefsManager.subscribedNotificationSegments = value
        }
}
