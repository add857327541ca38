package com.lanrezo.online.repository.api.pojo.comments

import com.squareup.moshi.Json

// Get the user comment response data class
data class UserComment(
    @Json(name = "articleId")
    var articleId: Long = 0,

    @Json(name = "articleUrl")
    var articleUrl: String? = null,

    @Json(name = "headline")
    var headline: String? = null,

    @Json(name = "upVotes")
    var upVotes: Int = 0,

    @Json(name = "downVotes")
    var downVotes: Int = 0,

    @Json(name = "voteCount")
    var voteCount: Int = 0,

    @Json(name = "commentText")
    var commentText: String? = null,

    @Json(name = "commentId")
    var commentId: Long = 0

)
