/*
 * Holds optional article instance fields such as preview text, creation date and ad map, each
 * defaulting to null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleInstanceDto(
    val itemId: Long? = null,
    val previewText: String? = null,
    val createdDate: String? = null,
    val url: String? = null,
    val channel: String? = null,
    val dfp: Map<String, String>? = null
)
