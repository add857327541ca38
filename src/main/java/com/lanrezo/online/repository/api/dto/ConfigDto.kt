/*
 * Carries a single Long, diffTimeSpan, which has no default value.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigDto(
    val diffTimeSpan: Long
)
