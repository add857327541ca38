/*
 * Immutable pair of optional label and url strings, read and written by LivePostIconJsonAdapter.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LivePostIcon (
    val label: String?,
    val url: String?
)
