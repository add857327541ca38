/*
 * Holds three on/off notification flags together as one immutable value.
 */
package com.lanrezo.online.presentation.notification.usecase

data class NotificationState(
    val notificationsEnabled: Boolean,
    val breakingNewsEnabled: Boolean,
    val commentRepliesEnabled: Boolean
)
