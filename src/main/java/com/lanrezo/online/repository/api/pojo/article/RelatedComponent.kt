/*
 * Article component listing related article items, decoded by its Moshi adapter.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.squareup.moshi.JsonClass

/**
 * Every instance passes the string "related" to BaseComponent.
 */
@JsonClass(generateAdapter = true)
class RelatedComponent(val content: List<ArticleItemDto>) : BaseComponent("related")
