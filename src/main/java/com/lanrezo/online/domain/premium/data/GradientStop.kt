/*
 * Pairs a required Float position with a required color string.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GradientStop(
        val position: Float,
        val color: String,
)
