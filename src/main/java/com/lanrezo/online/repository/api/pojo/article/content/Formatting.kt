/*
 * Holds a start and end position with optional style and color; copyWithOffset shifts both
 * positions by the same amount.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Formatting(
    val start: Int = 0,
    val end: Int = 0,
    val style: String? = null,
    val color: String? = null
) {
    fun copyWithOffset(offset: Int) = Formatting(start + offset, end + offset, style, color)
}
