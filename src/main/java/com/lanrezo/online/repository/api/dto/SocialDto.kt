/*
 * Holds four nullable properties; the annotation asks Moshi to build its JSON adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialDto(

    val headline: String?,

    val url: String?,

    val shortUrl: String?,

    val shareCount: Int?

)
