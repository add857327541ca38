/*
 * Product record from JSON: itemId is required, and a missing headline becomes an empty string.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDto(
    val itemId: Int,
    val headline: String? =  "",
    val description: String?,
    val url: String?,
    val price: String?,
    val image: String?
)
