/*
 * Serializable value recording where an article was reached from: a required source plus optional
 * page, module and slug, with three companion presets setting only source.
 */
package com.lanrezo.online.presentation.application.tracking.data

import java.io.Serializable

data class ArticleReferringSource @JvmOverloads constructor(
    val source: String,
    val articleFindingPage: String? = null,
    val articleFindingModule: String? = null,
    val slug: String? = null
) : Serializable {
    companion object {
        val article = ArticleReferringSource(source = "article")

        val notification = ArticleReferringSource(source = "notification")

        val http = ArticleReferringSource(source = "http")
    }
}
