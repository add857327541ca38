/*
 * Holds a hub's card background, border, hub colour and image URLs; only dividerImageUrl has a
 * default, null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HubTheme(
    val cardBackground: ThemedColor,
    val cardBorder: String,
    val dividerImageUrl: String? = null,
    val headerImageUrl: String,
    val hubColour: String,
    val hubLogoUrl: String,
    val sponsorLogoUrl: String?
)
