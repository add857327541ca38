/*
 * Snapshot of whether notifications overall and the comment replies channel are enabled.
 */
package com.lanrezo.online.presentation.profile

data class NotificationPageState(
    val notificationsEnabled: Boolean,
    val commentRepliesEnabled: Boolean
)
