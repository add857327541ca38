/*
 * A mutable data class with one show's eleven fields, marked for a generated Moshi adapter; every
 * property is nullable and defaults to null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowDto(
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
