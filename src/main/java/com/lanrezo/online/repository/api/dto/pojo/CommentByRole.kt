/*
 * Maps counts from a JSON object keyed by role name; each is null when its key is absent.
 */
package com.lanrezo.online.repository.api.dto.pojo

import com.squareup.moshi.Json

data class CommentByRole(
    @Json(
        name = "DMGT_STAFF"
    )
    val authorReplyCount: Int? = null,

    @Json(
        name = "SUBSCRIBER"
    )
    val subscriber: Int? = null
)
