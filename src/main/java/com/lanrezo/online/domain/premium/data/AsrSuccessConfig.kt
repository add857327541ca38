/*
 * Holds the caption, description, block texts, bullet and icon string lists, and action label for
 * a success screen, read through Moshi.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AsrSuccessConfig(
        val caption: String,
        val description: String,
        val blockCaption: String,
        val blockDescription: String,
        val bullets: List<String>,
        val icons: List<String>,
        val action: String
)
