/*
 * Holds a columns block's content and tags it with the component type string "columns".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ColumnsContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColumnsComponent(
  val content: ColumnsContent
) : BaseComponent(type = "columns")
