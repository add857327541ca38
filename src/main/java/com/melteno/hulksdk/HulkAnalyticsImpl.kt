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
        // The request runs asynchronously. The config callback below fires straight away, before
        // the request finishes, whatever its outcome.
        scope.launch {
            api.trackNotificationEvent(
                action.name,
                PromptEvent(
                    type = permission.name,
                    action = action.name,
                    geo = metadata.geo ?: "gb",
                    channel = metadata.channel,
                    subchannel = metadata.subchannel,
                    organisation = config.organisation,
                    platform = config.platform,
                    browser = userAgent
                )
            )
        }
        config.analyticsEvent(context, action.toHulkEvent(permission))
    }

    override fun trackNotification(
        metadata: NotificationEventMetadata,
        action: NotificationAction,
    ) {
        // Without a stored device token, no request is sent and no analytics event fires.
        val deviceToken = HulkDependencyResolverImpl.getInstance()?.preferences?.lastToken ?: return

        scope.launch {
            // Here organisation comes from the notification metadata, not the config, and userId
            // is always sent as null.
            api.trackNotificationEvent(
                action.name,
                NotificationEvent(
                    type = action.name,
                    assetId = metadata.assetId,
                    campaignId = metadata.campaignId,
                    runId = metadata.campaignRunId,
                    organisation = metadata.org,
                    token = deviceToken,
                    userId = null,
                    browser = userAgent,
                    geo = metadata.geo ?: "gb",
                    platform = config.platform
                )
            )
        }
        config.analyticsEvent(context, action.toHulkEvent())
    }
}
