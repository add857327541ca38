/*
 * Renders one row of a lazy comment list, chosen by index. A top-level comment with a message
 * becomes a CommentComposable, an ad view is embedded through AndroidView, and any other item
 * draws nothing. Shared remembered state gives each comment the posting permission and the reply
 * position. The vote, report and delete handlers all call into the same view model.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig

internal class CommentsTabItemContent(
    private val items: List<Any?>,
    private val tabSortType: Int,
    private val canCommentRemember: MutableState<Boolean>,
    private val rememberYourReplyPosition: MutableFloatState,
    private val commentConfig: CommentConfig,
    private val replyCallback: (Int, Comment) -> Unit,
    private val viewModel: ArticleCommentsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each branch reads items[index] again and casts it. An index past the end of items throws
        // before any branch runs.
        when (items[index]) {
            is Comment -> {
                // A reply, or a comment with no message, emits nothing and leaves an empty row.
                // The handlers below are remembered with the view model as key, so they keep their
                // identity across recompositions, while the reply wrapper is rebuilt when the
                // callback or the index changes.
                if ((items[index] as Comment).message != null && !(items[index] as Comment).isReply)
                    (items[index] as Comment).let { comment ->
                        // A vote changes a reply in place, so the row is redrawn when a reply's vote changes.
                        key(comment.reply.comments.map { it.votedOn }) { CommentComposable(
                            tabSortType = tabSortType.toString(),
                            canPostComment = canCommentRemember.value,
                            yourReplyYAxisRemember = rememberYourReplyPosition,
                            commentConfig = commentConfig,
                            data = comment,
                            replyCallback = remember(replyCallback, index) { ReplyCallbackWrapper(replyCallback, index) },
                            likeCallback = remember(viewModel) { VoteTapHandler(viewModel) },
                            reportCallback = remember(viewModel) { AbuseTapHandler(viewModel) },
                            deleteCallback = remember(viewModel) { DeleteTapHandler(viewModel) },
                        ) }
                    }
            }
            is MolAdView -> {
                val molAdView = items[index] as MolAdView
                // Keying remember on the ad view gives AndroidView the same factory across
                // recompositions, and a new factory only when the row holds a different ad.
                val factory = remember(molAdView) { MolAdViewFactory(molAdView) }
                AndroidView(
                    factory = factory,
                    modifier = Modifier.wrapContentHeight(),
                )
            }
        }
    }
}
