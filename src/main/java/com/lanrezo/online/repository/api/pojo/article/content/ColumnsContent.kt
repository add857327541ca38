package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.squareup.moshi.JsonClass

/**
 * Contains a nested list of components to render as part of a column layout.
 */
@JsonClass(generateAdapter = true)
data class ColumnsContent(
    val columns: List<List<BaseComponent>>? = null
)
