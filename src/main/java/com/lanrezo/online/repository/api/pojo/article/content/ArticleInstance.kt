package com.lanrezo.online.repository.api.pojo.article.content

import java.io.Serializable

/**
 * Contains information about an article instance.
 */
data class ArticleInstance(
        val itemId: Long? = null,
        val previewText: String? = null,
        val createdDate: String? = null,
        val url: String? = null,
        val channel: String? = null,
        var isPaywalled: Boolean? = null,
        var wasPaywalled: Boolean? = null,
        val dfp: Map<String, String> = HashMap()
) : Serializable
