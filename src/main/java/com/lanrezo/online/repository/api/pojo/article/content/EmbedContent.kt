/*
 * Pair of optional url and provider strings, each defaulting to null.
 */
package com.lanrezo.online.repository.api.pojo.article.content

data class EmbedContent(
        val url: String? = null,
        val provider: String? = null
)
