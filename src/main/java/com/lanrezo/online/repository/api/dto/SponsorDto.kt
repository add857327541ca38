/*
 * Holds five nullable strings, of which only pos has a default, null; Moshi builds its adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SponsorDto(

    val name: String?,

    val label: String?,

    val channelLabel: String?,

    val url: String?,

    val pos: String? = null
)
