/*
 * Holds the texts and an optional theme for a fullscreen paywall, marked for Moshi's JsonClass
 * adapter lookup; theme is the only nullable field.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FullscreenPaywallConfig(
    val claim: String,
    val checkmarks: List<String>,
    val subscriptionButton: String,
    val loginMessage: String,
    val restoreMessage: String,
    val subscriptionInformationTitle: String,
    val subscriptionInformationBody: String,
    val theme: FullscreenThemeData?,
)
