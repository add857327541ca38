/*
 * Groups optional social and comment-status parts, each null when absent.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareContent(
    val social: SocialContent? = null,
    val comments: CommentStatusContent? = null
)
