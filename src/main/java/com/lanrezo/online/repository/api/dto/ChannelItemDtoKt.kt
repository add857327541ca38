/*
 * Holds a shared CommentsDto value and a check for whether an article's parsed content opens with
 * a video preview.
 */
@file:JvmName("ChannelItemDtoKt")

package com.lanrezo.online.repository.api.dto

val enabledCommentsDto = CommentsDto("enabled", false, 0, "mol")

fun ArticleItemDto.hasLeadingVideoInContent(): Boolean {
    // Local copies let the null checks smart-cast.
    val content = this.content
    if (content != null) {
        val parsedContent = content.parsedContent
        if (parsedContent != null && parsedContent.isNotEmpty()) {
            val firstContent = parsedContent[0]
            return firstContent.type == "videoPreview"
        }
    }
    return false
}
