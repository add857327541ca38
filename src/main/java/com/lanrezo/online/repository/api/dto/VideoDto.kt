/*
 * Describes a video module whose item id is computed from its title and episode list instead of
 * being stored.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonClass

/**
 * Changing title or episodes changes itemId, and equal values give equal ids.
 */
@JsonClass(generateAdapter = true)
data class VideoDto(
	override val layout: String? = null,
	override val headline: String? = null,
	var title: String = "",
	var cover: ImageDto? = null,
	var episodesCount: Int? = null,
	var episodes: List<MediaEpisodeContent>? = null
): ChannelItemDto(ChannelListItemType.Module) {
	// Derived id, offset far below regular item ids
	override val itemId: Long
		get() = -6_000_000_000L + title.hashCode() + (episodes?.hashCode()?: 0)
}
