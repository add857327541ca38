/*
 * Holds a video module's parsed fields, all optional, and derives its list id from the title and
 * the episodes.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideosDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val tag: String? = null,
    val title: String? = null,
    val buttonText: String? = null,
    val channel: String? = null,
    val feedTitle: String? = null,
    val iconURL: String? = null,
    var episodes: List<MediaEpisodeContent>? = null
) : ChannelItemDto(ChannelListItemType.Module) {
    /**
     * The title and episode hashes are added to a fixed base, so with both null the id is
     * -5000000000.
     */
    override val itemId: Long get() {
        return -5000000000L + (title?.hashCode()?.toLong() ?: 0L) + (episodes?.hashCode()?.toLong() ?: 0L)
    }

}
