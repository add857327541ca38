/*
 * Declares how prompt and notification actions are tracked; a prompt uses the default permission
 * when none is given.
 */
package com.melteno.hulksdk

interface HulkAnalytics {

    fun trackPrompt(
        metadata: PromptEventMetadata,
        action: PromptAction,
        permission: Permission = Permission.default
    )

    fun trackNotification(
        metadata: NotificationEventMetadata,
        action: NotificationAction,
    )
}
