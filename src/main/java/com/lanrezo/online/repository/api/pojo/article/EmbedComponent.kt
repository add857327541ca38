/*
 * Article component of type "embed" that wraps one required EmbedContent, mapped to JSON by Moshi.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.EmbedContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmbedComponent(
  val content: EmbedContent
) : BaseComponent(type = "embed")
