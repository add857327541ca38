/*
 * Article component passing "addComment" to BaseComponent and carrying a required
 * CommentStatusContent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCommentComponent(
    val content: CommentStatusContent
): BaseComponent("addComment")
