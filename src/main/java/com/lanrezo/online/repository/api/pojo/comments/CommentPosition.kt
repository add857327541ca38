/*
 * Describes where a comment sits in an article's comment list, mapping hyphenated JSON keys to
 * properties.
 */
package com.lanrezo.online.repository.api.pojo.comments

import com.squareup.moshi.Json

/**
 * All fields default to zero or null, and replyTo stays null unless the key is present.
 */
data class CommentPosition(

        @Json(name="article-id") var articleId : Long = 0L,
        @Json(name="url") var url: String? = null,
        @Json(name="offset") var offset : Int = 0,
        @Json(name="max") var max : Int = 0,
        @Json(name="comment-id") var commentId : Long = 0L,
        @Json(name = "reply-to") var replyTo: Long? = null

)
