/*
 * Moshi fills totalCount and comments, which default to 0 and an empty list.
 */
package com.lanrezo.online.repository.api.dto.pojo

import com.squareup.moshi.Json
import java.io.Serializable

data class Reply(
    @Json(name = "totalCount") val totalCount: Int = 0,
    @Json(name = "comments") val comments: List<Comment> = listOf()
) : Serializable
