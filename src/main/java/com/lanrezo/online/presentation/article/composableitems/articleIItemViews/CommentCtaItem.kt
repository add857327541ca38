/*
 * Bundles call-to-action content, a comment count and a click callback into an article item that
 * renders through CommentCtaComposable.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.article.views.CommentCtaComposable
import com.lanrezo.online.repository.api.pojo.article.CommentCtaContent

data class CommentCtaItem(
    val content: CommentCtaContent,
    val commentCount: Int,
    val action: () -> Unit,
) : ArticleItem {

    @Composable
    override fun Present() {
        // All three values are passed straight through, and the item adds no layout of its own.
        CommentCtaComposable(content = content, commentCount = commentCount, action = action)
    }
}
