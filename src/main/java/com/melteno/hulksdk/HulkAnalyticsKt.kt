/*
 * Maps SDK prompt and notification actions to the HulkEvent values given to the host app, and
 * builds notification event metadata from a received notification.
 */
@file:JvmName("HulkAnalyticsKt")

package com.melteno.hulksdk

internal fun NotificationAction.toHulkEvent() = when (this) {
    NotificationAction.impression -> HulkEvent.NotificationImpression
    NotificationAction.click -> HulkEvent.NotificationClicked
}

internal fun PromptAction.toHulkEvent(permission: Permission) = when (this) {
    PromptAction.impression -> HulkEvent.PermissionImpression
    // For clicks the permission picks the event; default maps to PermissionDenied, the same as
    // denied.
    PromptAction.click -> when (permission) {
        Permission.default -> HulkEvent.PermissionDenied
        Permission.denied -> HulkEvent.PermissionDenied
        Permission.granted -> HulkEvent.PermissionGranted
    }
}

/**
 * geo comes from the caller, not from the notification.
 */
internal fun NotificationEventMetadata.Companion.from(
    notification: HulkNotification,
    geo: String
) = NotificationEventMetadata(
    campaignId = notification.campaignId,
    campaignRunId = notification.campaignRunId,
    assetId = notification.assetId,
    geo = geo,
    org = notification.org
)
