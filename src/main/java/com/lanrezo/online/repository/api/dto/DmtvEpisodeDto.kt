/*
 * Moshi-mapped holder whose three fields all have defaults, so each may be absent.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DmtvEpisodeDto(
    val airDate: String? = null,
    val number: String? = null,
    val dmtvEpisodeId: Long = 0
)
