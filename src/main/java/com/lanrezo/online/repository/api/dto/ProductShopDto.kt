/*
 * Holds a shop's title, color and url, each of which may be null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductShopDto(
    val title: String?,
    val color: String?,
    val url: String?
)
