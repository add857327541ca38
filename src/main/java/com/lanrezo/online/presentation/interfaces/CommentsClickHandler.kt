/*
 * Declares the handler for a comment click on an article, given its channel, id, optional article
 * channel and URL, and the click's source.
 */
package com.lanrezo.online.presentation.interfaces

import com.lanrezo.online.presentation.application.tracking.CommentClickSource

interface CommentsClickHandler {
    fun onCommentClick(
        channelCode: String,
        articleChannelCode: String?,
        articleId: Long,
        articleUrl: String?,
        commentClickSource: CommentClickSource
    )

}
