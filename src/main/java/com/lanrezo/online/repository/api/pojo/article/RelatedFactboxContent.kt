/*
 * API payload for a related factbox. Its images, comments and read-more text are nullable.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.ArticleImagesDto
import com.lanrezo.online.repository.api.dto.CommentsDto
import com.squareup.moshi.JsonClass

/**
 * When decoded by Moshi, isPaywalled, hideReadMore and hideImage fall back to false when their
 * keys are absent.
 */
@JsonClass(generateAdapter = true)
data class RelatedFactboxContent(
    val articleType: String,
    val itemId: Long,
    val headline: String,
    val images: ArticleImagesDto?,
    val comments: CommentsDto?,
    val isPaywalled: Boolean = false,
    val readMore: String?,
    val hideReadMore: Boolean = false,
    val hideImage: Boolean = false
)
