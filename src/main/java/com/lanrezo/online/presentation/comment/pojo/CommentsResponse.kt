/*
 * Holds a comment-page response: a numeric code, a status string, and a payload holding the
 * comment page.
 */
package com.lanrezo.online.presentation.comment.pojo

import com.squareup.moshi.Json

data class CommentsResponse(
    @Json(name = "code")
    var code: Int = 0,
    @Json(name = "status")
    var status: String? = null,
    @Json(name = "payload")
    var payload: Payload = Payload()
)
