/*
 * Article component of type "headline" carrying one required HeadlineContent for Moshi JSON
 * mapping.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.HeadlineContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HeadlineComponent(
  val content: HeadlineContent
) : BaseComponent(type = "headline")
