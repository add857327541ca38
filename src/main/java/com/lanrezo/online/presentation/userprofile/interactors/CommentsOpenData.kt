/*
 * Describes how to open a comment: by conversation and comment ids (OpenWeb), by a comment with
 * offset and status (Legacy), or as Error.
 */
package com.lanrezo.online.presentation.userprofile.interactors

import com.lanrezo.online.presentation.comment.pojo.Comment
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent

sealed class CommentsOpenData {
    data class OpenWeb(
        val conversationId: String,
        val commentId: String
    ) : CommentsOpenData()

    data class Legacy(
        val comment: Comment,
        val offset: Int,
        val commentStatusContent: CommentStatusContent
    ) : CommentsOpenData()

    data object Error : CommentsOpenData()
}
