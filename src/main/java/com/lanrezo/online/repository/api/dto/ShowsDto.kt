/*
 * Repeats ShowDto's eleven nullable, null-defaulting properties under a separate type, also marked
 * for a Moshi-generated JSON adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowsDto(
  var title: String? = null,
  var alias: String? = null,
  var summary: String? = null,
  var publishDate: String? = null,
  var status: String? = null,
  var showId: String? = null,
  var author: String? = null,
  var category: String? = null,
  var cover: ImageDto? = null,
  var subtitle: String? = null,
  var episodesCount: Int? = null
)
