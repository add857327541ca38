/*
 * Reports permission-prompt and notification events twice: to the push server through HulkApi,
 * launched on the supplied coroutine scope, and to the host app through the config's
 * analyticsEvent callback as a mapped HulkEvent. The callback is invoked directly and does not
 * wait for the network request. Notification tracking also needs a device token stored by the
 * dependency resolver.
 */
package com.melteno.hulksdk

import android.content.Context
import com.melteno.hulksdk.dependency.HulkDependencyResolverImpl
import com.melteno.hulksdk.network.HulkApi
import com.melteno.hulksdk.network.data.NotificationEvent
import com.melteno.hulksdk.network.data.PromptEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HulkAnalyticsImpl(
    private val context: Context,
    private val config: HulkConfig,
    private val userAgent: String,
    private val api: HulkApi,
    private val scope: CoroutineScope,
) : HulkAnalytics {

    override fun trackPrompt(
        metadata: PromptEventMetadata,
        action: PromptAction,
        permission: Permission
    ) {
        scope.launch {
            // The action name is sent both as the first argument and inside the body; a missing
            // geo falls back to "gb".
            api.trackNotificationEvent(
                action.name,
                PromptEvent(
                    permission = permission.name,
                    action = action.name,
                    geo = metadata.geo ?: "gb",
                    channel = metadata.channel,
                    subChannel = metadata.subchannel,
                    organisation = config.organisation,
                    platform = config.platform,
                    userAgent = userAgent
                )
            )
        }
        // A click with the default permission reaches the host as PermissionDenied.
        config.analyticsEvent(context, action.toHulkEvent(permission))
    }

    override fun trackNotification(
        metadata: NotificationEventMetadata,
        action: NotificationAction,
    ) {
        // If the resolver instance, its preferences or the token is null, the method returns
        // before sending the request or calling the host callback.
        val deviceToken = HulkDependencyResolverImpl.instance?.preferences?.lastToken ?: return

        scope.launch {
            // Here organisation comes from the notification metadata, not the config, and crossOrgUserId
            // is always sent as null.
            api.trackNotificationEvent(
                action.name,
                NotificationEvent(
                    action = action.name,
                    assetId = metadata.assetId,
                    campaignId = metadata.campaignId,
                    campaignRunId = metadata.campaignRunId,
                    organisation = metadata.org,
                    deviceToken = deviceToken,
                    crossOrgUserId = null,
                    userAgent = userAgent,
                    geo = metadata.geo ?: "gb",
                    platform = config.platform
                )
            )
        }
        config.analyticsEvent(context, action.toHulkEvent())
    }
}
