package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.squareup.moshi.JsonClass

/**
 * Contains the contents of the callout component as a [BaseComponent] list
 */
@JsonClass(generateAdapter = true)
data class CalloutContent(
    val caption: HeadlineContent? = null,
    val content: List<BaseComponent>? = null
)
