/*
 * Wraps a ReadCommentsPayload under the JSON key "payload".
 */
package com.lanrezo.online.repository.api.pojo.comments

import com.squareup.moshi.Json

data class ReadCommentsForUserResponse(
        @Json(name="payload")
        val payload : ReadCommentsPayload
)
