/*
 * Groups a checkmark list, four required strings and an optional InlineThemeData;
 * InlinePaywallConfigJsonAdapter reads and writes it as JSON.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InlinePaywallConfig(
    val checkmarks: List<String>,
    val subscriptionButton: String,
    val loginMessage: String,
    val restoreMessage: String,
    val subscribeToRead: String,
    val theme: InlineThemeData?
)
