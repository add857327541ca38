/*
 * Comment status, moderation flag and count; module defaults to openWeb when not given.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsDto(
    val status: String, val moderated: Boolean, val count: Int,
    val module: String = "openWeb"
)
