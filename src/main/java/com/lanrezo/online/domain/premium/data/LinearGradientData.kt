/*
 * Describes a linear gradient by its start point, end point and ordered list of stops.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinearGradientData(
    val start: GradientPoint,
    val end: GradientPoint,
    val stops: List<GradientStop>
)
