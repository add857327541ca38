/*
 * Renders one article entry of the comment list: each of its comments as a CommentListItem wired
 * to the comment page view model, with vertical gaps between them.
 */
package com.lanrezo.online.presentation.profile.comments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.lanrezo.online.domain.profile.ArticleHeader

/**
 * One article of the user's comments: every comment under it, spaced by composePagePadding.
 */
@Composable
fun CommentsListItemContent(
    comments: List<Any?>,
    commentPageViewModel: CommentPageViewModel,
    composePagePadding: Dp,
    index: Int,
    comment: Any?
) {
    // The cast throws if comment is not an ArticleHeader, so callers must pass only article
    // entries here.
    val articleHeader = comment as ArticleHeader
    val commentsSize = articleHeader.comments.size
    articleHeader.comments.forEachIndexed { itemIndex, articleComment ->
        val uid = "article_${index}_$itemIndex"
        // tagBase follows "article_index_itemIndex", e.g. "article_2_0" for the first comment of
        // the third article; an article tap also passes the article's id.
        CommentListItem(
            articleHeader = articleHeader,
            comment = articleComment,
            articleTap = {
                commentPageViewModel.onCommentTap(
                    articleComment,
                    articleHeader.id
                )
            },
            commentTap = { commentPageViewModel.onCommentTap(it) },
            commentDelete = { commentPageViewModel.setCommentToDelete(it) },
            tagBase = uid
        )
        // Gaps go only between comments: three comments give spacers after items 0 and 1, and one
        // comment gets none.
        if (commentsSize > 1 && itemIndex < commentsSize - 1)
            Spacer(modifier = Modifier.height(composePagePadding))
    }
}
