/*
 * Holds a headline, a URL and a short URL, each optional, plus a share count that defaults to 0.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialContent(
    val headline: String? = null,
    val url: String? = null,
    val shortUrl: String? = null,
    val shareCount: Int = 0
)
