package com.melteno.hulksdk

import android.content.Context

/**
 * Simple configuration object for hulk
 *
 * @param organisation the organisation to assign events to
 * @param isProduction use the production or staging endpoints
 * @param geo the geo to use
 * @param appPlatform the app platform
 * @param platform the platform to assign events to
 * @param baseUrl the push server, by default the production or staging one
 */
data class HulkConfig(
	val organisation: String,
	val isProduction: Boolean,
	val geo: String,
	val appPlatform: String = "android",
	val platform: String = "mobile",
	val baseUrl: String = if (isProduction) "https://push-prod.example" else "https://push-int.example",
	val notificationHandler: (Context, HulkNotification) -> Boolean,
	val analyticsEvent: (Context, HulkEvent) -> Unit,
	val legacyNotificationHandler: (Context, LegacyNotification) -> Unit
)
