/*
 * Holds podcast module data as a channel item and derives its id from the title and episodes.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastDto(
    override val layout: String? = null,
    override val headline: String? = null,
    var title: String,
    var cover: ImageDto? = null,
    var episodesCount: Int? = null,
    var episodes: List<MediaEpisodeContent>? = null
) : ChannelItemDto(ChannelListItemType.Module) {
    /**
     * Adding the Int hashes to a Long keeps the sum from overflowing. The sum ranges from about
     * -10.29e9 to -1.71e9, so the id is always negative.
     */
    override val itemId: Long
        get() = title.hashCode() + -6000000000L + (episodes?.hashCode() ?: 0)
}
