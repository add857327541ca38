/*
 * Moshi-serializable related product with four optional strings, where headline defaults to an
 * empty string.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelatedProductDto(
    val headline: String? = "",
    val url: String?,
    val price: String?,
    val image: String?
)
