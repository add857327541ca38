/*
 * Maps a channel config to its UI model, using title as name and fixing icon at 0.
 */
@file:JvmName("UiNotificationChannelKt")

package com.lanrezo.online.presentation.notification.model

fun NotificationChannelConfig.toUiChannel(active: Boolean) = UiNotificationChannel(
    id = this.id,
    name = this.title,
    description = this.description,
    image = this.image,
    icon = 0,
    active = active,
)
