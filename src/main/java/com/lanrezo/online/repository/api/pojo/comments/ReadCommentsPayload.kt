/*
 * One page of the user's read comments, with its offset and max values.
 */
package com.lanrezo.online.repository.api.pojo.comments

import com.squareup.moshi.Json

data class ReadCommentsPayload(
        @Json(name="max")
        val max: Int,
        @Json(name="offset")
        val offset : Int,
        @Json(name="page")
        val page : List<UserReadComment>
)
