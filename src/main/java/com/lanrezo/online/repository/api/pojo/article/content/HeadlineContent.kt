/*
 * A headline paragraph that adds a level, optional tags, and paywall and caption flags to
 * ParagraphContent's text, formatting and hyperlinks. Every property has a default, so a partial
 * JSON object can still build one.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeadlineContent(
  override val text: String = "",
  override val formatting: List<Formatting> = emptyList(),
  override val hyperlinks: List<Hyperlink> = emptyList(),
  val level: Int = 0,
  val tags: List<TagContent>? = null,
  val isPaywalled: Boolean = false,
  val isCaption: Boolean = false
) : ParagraphContent
