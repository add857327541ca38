/*
 * Wraps a CommentPosition under the JSON key "payload".
 */
package com.lanrezo.online.repository.api.pojo.comments

import com.squareup.moshi.Json

data class CommentPositionResponse(
        @Json(name="payload") @JvmField var payload: CommentPosition = CommentPosition()
)
