/*
 * Holds one notification channel's configuration as parsed from JSON by the generated Moshi
 * adapter.
 */
package com.lanrezo.online.presentation.notification.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationChannelConfig(
    val id: String,
    val image: String?,
    val title: String,
    val description: String,
    val linkedChannels: Set<String>
)
