/*
 * Holds the screen state of a paged comment list: the loaded comments, the reply target, the
 * posting flag, loading flags and errors for the first page, the next page and rating. Pages enter
 * through appendData, which records seen comment ids in commentsIdList so that repeated comments
 * are dropped. commentsCount is derived at construction by adding the non-reply comments of the
 * initial data.
 */
package com.lanrezo.online.presentation.comment.state

import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentsModel
import java.util.LinkedList

data class CommentsPageViewState(
    var data: CommentsModel? = null,
    internal var commentsIdList: HashSet<Long> = hashSetOf(),
    var parentComment: Comment? = null,
    var isPostingEnabled: Boolean = false,
    var isFirstPageLoading: Boolean = false,
    var isNextPageLoading: Boolean = false,
    var firstPageError: Throwable? = null,
    var nextPageError: Throwable? = null,
    var commentRatingError: Throwable? = null,
    var isCommentRatingSuccessful: Boolean? = null,
    var commentsCount: Int = 0
) {

    init {
        // Top-level (non-reply) comments are added to the given count
        commentsCount += data?.commentsWithVotes?.count { comment ->
            !comment.isReply
        } ?: 0
    }

    fun appendData(commentsModel: CommentsModel) {
        // With data already present the page is merged: old comments keep their order and unseen
        // ones follow, e.g. loaded ids {1,2} and a page with 2 and 3 append only 3 and leave the
        // id set {1,2,3}.
        data?.let { oldData ->
            val mergedList: MutableList<Comment> = LinkedList()
            mergedList.addAll(oldData.commentsWithVotes)
            // Only comments that are not loaded yet are appended
            val newCommentList = commentsModel.commentsWithVotes.filter { comment ->
                !commentsIdList.contains(comment.id)
            }
            commentsIdList.addAll(newCommentList.map { newComment ->
                newComment.id
            })
            mergedList.addAll(newCommentList)
            // The merged model keeps the old status content, type and role, so those fields of
            // later pages are ignored.
            data = CommentsModel(
                mergedList,
                oldData.commentStatusContent,
                oldData.type,
                oldData.commentByRole
            )
        } ?: run {
            // On the first page the id set is reset so that it matches exactly the comments now
            // held.
            this.commentsIdList.clear()
            this.commentsIdList.addAll(
                commentsModel.commentsWithVotes.map { comment -> comment.id }
            )
            data = commentsModel
        }
    }

    override fun toString(): String {
        // Lists every field except commentsIdList and commentsCount.
        return """
            CommentsPageViewState{
            mData=$data,
            mParentComment=$parentComment,
            mIsPostingEnabled=$isPostingEnabled,
            mLoadingFirstPage=$isFirstPageLoading,
            mNextPageLoading=$isNextPageLoading,
            mCommentRatingSuccessful=$isCommentRatingSuccessful,
            mFirstPageError=$firstPageError,
            mNextPageError=$nextPageError,
            mCommentRatingError=$commentRatingError
            }
            """.trimIndent()
    }
}
