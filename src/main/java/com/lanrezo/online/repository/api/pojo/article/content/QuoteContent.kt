/*
 * Holds a quoted passage and its attribution, both optional and null by default.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuoteContent(
    val text: String? = null,
    val attribution: String? = null,
)
