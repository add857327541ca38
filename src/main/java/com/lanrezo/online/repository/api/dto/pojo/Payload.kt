/*
 * Moshi reads the page and commentCountByRole JSON keys into mutable fields, which default to
 * empty values.
 */
package com.lanrezo.online.repository.api.dto.pojo

import com.squareup.moshi.Json

data class Payload(
    @Json(name = "page") var page: List<Comment> = listOf(),
    @Json(name = "commentCountByRole") var commentByRole: CommentByRole = CommentByRole(0, 0)
)
