/*
 * Returns the notification channels stored in the global settings store, and appends a
 * breaking-news channel built from string resources when no non-null entry already has that id.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.GlobalSettingsStore
import com.lanrezo.online.presentation.notification.model.NotificationChannelConfig

class GetNotificationChannelsUseCaseImpl(
    private val globalSettingsStore: GlobalSettingsStore = DependencyResolverImpl.getInstance().globalSettings,
) : GetNotificationChannelsUseCase {
    override operator fun invoke(): List<NotificationChannelConfig?> {
        val notificationChannels = globalSettingsStore.notificationChannels

        // Make sure the breaking news channel is always offered
        return if ("com.lanrezo.online.BREAKING_NEWS" in notificationChannels.filterNotNull().map { it.id }) {
            // Returned exactly as stored, so any null entries reach the caller; only the id check
            // above skips them.
            notificationChannels
        } else {
            // The application context is needed only on this branch, to read the localized name
            // and description.
            val context = DependencyResolverImpl.getInstance().applicationContext

            notificationChannels + NotificationChannelConfig(
                "com.lanrezo.online.BREAKING_NEWS",
                null,
                context.getString(R.string.notif_channel_breaking_news_name),
                context.getString(R.string.notif_channel_breaking_news_description),
                emptySet(),
            )
        }
    }
}
