/*
 * Marks a linked text range from start to end, with an optional target url.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Hyperlink(
    val start: Int = 0,
    val end: Int = 0,
    val url: String? = null
) {
    /**
     * Shifts both ends by offset and keeps url, so 2..5 with offset 10 becomes 12..15. Int
     * overflow wraps silently.
     */
    fun copyWithOffset(offset: Int) = Hyperlink(start + offset, end + offset, url)
}
