/*
 * Immutable record of four optional strings, image, previewText, socialHeadline and url, converted
 * by LivePostRelatedContentJsonAdapter.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LivePostRelatedContent (
    val image: String?,
    val previewText: String?,
    val socialHeadline: String?,
    val url: String?
)
