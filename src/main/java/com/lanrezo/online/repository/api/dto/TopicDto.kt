/*
 * Holds one topic entry's title, page and icon, all optional, plus their JSON key names.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicDto(
	val title: String?,
	val page: String?,
	val icon: String?,
) {
	companion object {
		const val TAG_TITLE = "title"
		const val TAG_PAGE = "page"
		const val TAG_ICON = "icon"
	}
}
