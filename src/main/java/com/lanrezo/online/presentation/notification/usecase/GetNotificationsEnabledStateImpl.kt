/*
 * Builds a NotificationState snapshot from the application on every call, with nothing cached. It
 * holds the app-wide notifications switch and the enabled flags of the breaking-news and
 * comment-replies channels.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.alerts.areNotificationsEnabled
import com.lanrezo.online.presentation.alerts.isNotificationChannelEnabled
import com.lanrezo.online.presentation.application.MolApplication

class GetNotificationsEnabledStateImpl(
    private val application: MolApplication = DependencyResolverImpl.getInstance().application,
) : GetNotificationsEnabledState {
    override operator fun invoke(): NotificationState {
        // The arguments are positional, so their order must match the NotificationState
        // constructor.
        return NotificationState(
            application.areNotificationsEnabled(),
            application.isNotificationChannelEnabled("com.lanrezo.online.BREAKING_NEWS"),
            application.isNotificationChannelEnabled("com.lanrezo.online.COMMENT_REPLIES"),
        )
    }
}
