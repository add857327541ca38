/*
 * Holds the immutable notification settings screen state. By default the bottom sheet is shown and
 * every toggle is off. The recommended and full channel lists are stored separately, and the
 * remaining list is computed again on each read.
 */
package com.lanrezo.online.presentation.notification.mvi

import com.lanrezo.online.presentation.notification.model.UiNotificationChannel

data class NotificationUiState(
    val showBottomSheet: Boolean = true,
    val isNewUser: Boolean = false,
    val notificationsEnabled: Boolean = false,
    val breakingNewsEnabled: Boolean = false,
    val commentRepliesEnabled: Boolean = false,
    val recommended: List<UiNotificationChannel> = emptyList(),
    val channels: List<UiNotificationChannel> = emptyList(),
) {
    // Channels that are neither recommended nor the breaking news channel
    val remainingChannels: List<UiNotificationChannel>
        get() {
            // Checks against a set of ids, so channels A, B and C with B recommended leave A and
            // C, minus the breaking news id.
            val recommendedIds = recommended.map { channel -> channel.id }.toSet()
            return channels.filter {
                it.id !in recommendedIds && it.id != "com.lanrezo.online.BREAKING_NEWS"
            }
        }

    companion object {
        val default: NotificationUiState = NotificationUiState()
    }
}
