/*
 * Holds the criteria for a page: a required channel and an optional subarea.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageCriteriaDto(
    val channel: String,
    val subarea: String? = null
)
