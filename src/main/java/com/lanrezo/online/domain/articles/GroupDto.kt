/*
 * Moshi-serialized group record, holding a title and a background colour, either of which may be
 * null.
 */
package com.lanrezo.online.domain.articles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDto(
    @Json(name = "title") val title: String?,
    @Json(name = "backgroundColor") val backgroundColor: String?
)
