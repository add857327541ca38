/*
 * Wraps the comment footer as an article list item: Present passes the comment count, the
 * show-comments flag and the click callback (a no-op by default) straight to
 * ArticleItemAddCommentComposable.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.article.views.ArticleItemAddCommentComposable

data class ArticleAddCommentItem(
    val commentCount: Int,
    val showComments: Boolean,
    val onCommentClick: () -> Unit = {},
) : ArticleItem {
    @Composable
    override fun Present() {
        ArticleItemAddCommentComposable(
            commentCount,
            showComments,
            onCommentClick
        )
    }
}
