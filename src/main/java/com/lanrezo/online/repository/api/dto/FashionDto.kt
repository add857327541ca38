/*
 * Holds one fashion item; headline is the only property with a default, an empty string used when
 * the key is absent from JSON.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FashionDto(
    val url: List<String>,
    val geo: String,
    val personName: String,
    val headline: String? = "",
    val content: List<String>,
    val product: ProductDto?,
    val createdDate: Long,
    val relatedTitle: String,
    val related: List<RelatedProductDto>
)
