/*
 * A gradient's x and y point, parsed from JSON by a generated Moshi adapter.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GradientPoint(
    val x: Float,
    val y: Float
)
