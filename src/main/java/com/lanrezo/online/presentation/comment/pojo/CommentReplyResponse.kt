/*
 * Wraps the reply comments found under the JSON key "payload"; defaults to an empty list.
 */
package com.lanrezo.online.presentation.comment.pojo

import com.squareup.moshi.Json

data class CommentReplyResponse(
    @Json(name = "payload")
    var payload: List<Comment> = emptyList()
)
