/*
 * Carries one page of comments under the JSON key "page"; it defaults to an empty list.
 */
package com.lanrezo.online.presentation.comment.pojo

import com.squareup.moshi.Json

data class Payload(
    @Json(name = "page")
    var page: List<Comment> = emptyList()
)
