package com.lanrezo.online.repository.api.pojo.comments

import com.squareup.moshi.Json

// Get the user comment read response data class
data class UserReadComment(
    @Json(name = "assetHeadline") val headline: String? = null,
    @Json(name = "assetId") val articleId: Long = 0L,
    @Json(name = "assetUrl") val articleUrl: String? = null,
    @Json(name = "id") val commentId: Long = 0L,
    @Json(name = "message") val commentText: String? = null,
    @Json(name = "openWebId") val openWebId: String? = null,
    @Json(name = "voteCount") val voteCount: Int = 0,
    @Json(name = "voteRating") val voteRating: Int = 0
)
