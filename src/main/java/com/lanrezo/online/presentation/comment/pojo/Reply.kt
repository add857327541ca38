/*
 * Groups the reply comments with their total count. It must be Serializable because every
 * Serializable Comment holds a Reply.
 */
package com.lanrezo.online.presentation.comment.pojo

import com.squareup.moshi.Json
import java.io.Serializable

data class Reply(
    @Json(name = "totalCount")
    var totalCount: Int = 0,
    @Json(name = "comments")
    var comments: List<Comment> = emptyList()
) : Serializable
