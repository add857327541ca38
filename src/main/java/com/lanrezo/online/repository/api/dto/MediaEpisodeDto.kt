/*
 * Describes one media episode from the API as a channel list item of type Module, with Moshi
 * filling absent JSON fields from the constructor defaults.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi builds a generated adapter for this class, so any field missing from the JSON keeps its
 * constructor default.
 */
@JsonClass(generateAdapter = true)
data class MediaEpisodeDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val cover: ImageVO? = null,
    val episodeId: String = "",
    val externalVideoId: String? = null,
    val category: String = "",
    val audio: String? = null,
    val streamUrl: String? = null,
    val explicit: Boolean = false,
    val showId: String = "",
    val showTitle: String? = null,
    val duration: Double? = null,
    val title: String? = null,
    val season: Int? = null,
    val episodeNumber: Int? = null,
    val publishDate: Date? = null,
    val status: String? = null,
    val sectionTitle: String? = null
) : ChannelItemDto(
    ChannelListItemType.Module
) {

    /**
     * The Int hash of "showId/episodeId" is widened to Long before subtracting, so the result
     * always lies between about -10.15 and -5.85 billion; a hash of 0 gives -8,000,000,000.
     */
    override val itemId get() = "$showId/$episodeId".hashCode().toLong() - 8_000_000_000L
}
