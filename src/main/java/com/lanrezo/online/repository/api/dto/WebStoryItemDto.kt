/*
 * Holds one web story entry; only itemId is required, the rest default to null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebStoryItemDto(
    val itemId: Long,
    val title: String? = null,
    val url: String? = null,
    val image: ImageDto? = null
)
