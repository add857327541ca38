/*
 * Request body for a notification analytics event; type and appPlatform have fixed defaults, so
 * callers supply only the event-specific fields.
 */
package com.melteno.hulksdk.network.data

internal data class NotificationEvent(
    val type: String = "notification",
    val action: String,
    val assetId: String?,
    val campaignId: String,
    val campaignRunId: String,
    val organisation: String,
    val deviceToken: String?,
    val crossOrgUserId: String?,
    val userAgent: String,
    val geo: String?,
    val appPlatform: String = "android",
    val platform: String?
)
