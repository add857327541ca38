/*
 * Two serializable navigation keys for article screens, each carrying an optional referring
 * source, an article id and a required channel string.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.navigation3.runtime.NavKey
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import kotlinx.serialization.Serializable

@Serializable
sealed interface ArticleNavKeys : NavKey {
    /**
     * Only channel lacks a default, so callers must always pass it; omitted articleId becomes 0L
     * and referrer null.
     */
    @Serializable
    data class Article(
        val referrer: ReferringSource? = null,
        val articleId: Long = 0L,
        val channel: String
    ) : NavKey

    /**
     * Same fields and defaults as Article, so only the key's type tells which destination is
     * meant.
     */
    @Serializable
    data class SingleArticle(
        val referrer: ReferringSource? = null,
        val articleId: Long = 0L,
        val channel: String
    ) : NavKey
}
