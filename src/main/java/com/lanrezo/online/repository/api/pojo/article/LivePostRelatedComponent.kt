/*
 * Wraps one required ArticleItemDto as content and passes "livePostRelated" to BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LivePostRelatedComponent(val content: ArticleItemDto) :
    BaseComponent("livePostRelated")
