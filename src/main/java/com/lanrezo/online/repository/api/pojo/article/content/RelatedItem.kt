/*
 * Describes a related article link; articleType has no default, so it is the one required
 * argument, and images defaults to an empty map.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelatedItem(
  val itemId: Long? = 0L,
  val type: String? = null,
  val headline: String? = null,
  val images: Map<String, ImageVO> = emptyMap(),
  val isPaywalled: Boolean = false,
  val articleType: String,
)
