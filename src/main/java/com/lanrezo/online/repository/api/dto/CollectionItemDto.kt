/*
 * Every field is optional and defaults to null, so a JSON object may omit any key.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionItemDto(
	val title: String? = null,
	val channel: String? = null,
	val feedTitle: String? = null,
	val feedSubtitle: String? = null,
	val iconURL: String? = null,
	val url: String? = null,
	val style: String? = null
)
