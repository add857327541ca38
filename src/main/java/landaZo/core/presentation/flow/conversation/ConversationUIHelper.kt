/*
 * Turns a set of threaded comments into the flat, display-ordered list a conversation adapter
 * shows. initCommentUIData must run first: it mutates the shared Comment objects in place, linking
 * each one to its direct replies and counting the visible ones. getModifiedUIComments then walks
 * depth-first from the shallowest comments, inserting a synthetic "view more replies" row wherever
 * fewer replies are shown than exist, and rewraps every row with the first item's config.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.Comment
import landaZo.core.domain.viewmodels.CommentViewModel

internal object ConversationUIHelper {
    fun initCommentUIData(commentVMs: List<CommentViewModel>) {
        val comments = commentVMs.map { it.comment }
        // Each comment scans the whole list, so the cost grows with the square of the comment
        // count; a comment whose parentId equals its own id is never counted as a reply.
        comments.forEach { comment ->
            val replies = comments.filter {
                it.id != it.parentId && it.parentId == comment.id
            }
            comment.replies = replies
            // Example: three replies with one hidden gives repliesShownAmount 2.
            comment.repliesShownAmount = replies.count { !it.isHide }
        }
    }

    fun getModifiedUIComments(commentVMs: List<CommentViewModel>): List<CommentViewModel> {
        if (commentVMs.isEmpty()) return commentVMs
        val config = commentVMs.firstOrNull()?.config
        val comments = commentVMs.map { it.comment }
        // Roots are whatever depth is smallest in this batch; with depths 2, 3 and 4, the depth-2
        // comments start the walk.
        val minDepth = comments.minOfOrNull { it.depth } ?: 0
        val mainComments = comments.filter { it.depth == minDepth }

        // Every row, including synthetic ones, gets the config of the first input item.
        return mainComments.flatMap { addRepliesRecursively(it) }.map { CommentViewModel(it, config) }
    }

    private fun addRepliesRecursively(comment: Comment): MutableList<Comment> = mutableListOf<Comment>().apply {
        add(comment)
        if (!comment.areRepliesHidden()) {
            comment.replies.forEach { reply ->
                addAll(addRepliesRecursively(reply))
            }
            // Example: repliesCount 10 with 3 shown appends one view-more row after those three
            // replies and their subtrees.
            if (comment.repliesShownAmount < comment.repliesCount) {
                add(createViewMoreRepliesItem(comment))
            }
        }
    }

    /**
     * The placeholder sits one level below its parent and copies the parent's reply ids, count,
     * shown amount and offset, so the row keeps everything a later load-more step may read.
     */
    private fun createViewMoreRepliesItem(comment: Comment) =
        Comment(comment.viewMoreRepliesId).apply {
            depth = comment.depth + 1
            viewMoreRepliesType = true
            repliesIds = comment.repliesIds
            repliesCount = comment.repliesCount
            parentId = comment.id
            repliesShownAmount = comment.repliesShownAmount
            offset = comment.offset
            parent = comment
        }
}
