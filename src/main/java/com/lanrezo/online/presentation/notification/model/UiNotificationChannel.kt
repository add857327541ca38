/*
 * Holds one notification channel's display data and on/off state for the UI.
 */
package com.lanrezo.online.presentation.notification.model

data class UiNotificationChannel(
    val name: String,
    val description: String,
    val image: String?,
    val icon: Int,
    val active: Boolean,
    val id: String
)
