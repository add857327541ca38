package com.lanrezo.online.presentation.profile.comments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.lanrezo.online.domain.profile.ArticleHeader

class CommentItemsContent(
    private val items: List<Any?>,
    private val commentPageViewModel: CommentPageViewModel,
    private val verticalPadding: androidx.compose.ui.unit.Dp
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Every item in the list must be an ArticleHeader, or this cast throws ClassCastException.
        val articleHeader = item as ArticleHeader
        val commentsSize = articleHeader.comments.size
        // The uid joins the list index and the comment's position, so it is unique within this
        // list, e.g. "article_2_0".
        articleHeader.comments.forEachIndexed { itemIndex, comment ->
            val uid = "article_${index}_$itemIndex"
            CommentListItem(
                header = articleHeader,
                comment = comment,
                moreActionContent = {
                    commentPageViewModel.onCommentTap(
                        comment,
                        articleHeader.id
                    )
                },
                onRemove = { commentPageViewModel.onCommentTap(it) },
                onCommentToDelete = { commentPageViewModel.setCommentToDelete(it) },
                uid = uid
            )
            // Spacers go only between comments and never after the last one, so 3 comments get 2
            // spacers.
            if (commentsSize > 1 && itemIndex < commentsSize - 1)
                Spacer(modifier = Modifier.height(verticalPadding))
        }
    }
}
