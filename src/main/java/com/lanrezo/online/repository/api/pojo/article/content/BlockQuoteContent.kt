package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

/**
 * Contains the text for a standard blockquote
 */
@JsonClass(generateAdapter = true)
data class BlockQuoteContent(
        val text: String? = null,
        val attribution: String? = null
)
