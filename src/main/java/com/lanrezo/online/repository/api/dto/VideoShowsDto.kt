package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

/**
 * itemId is recomputed on every read, so reassigning category or shows changes it. The Long base
 * keeps the Int hash sums from overflowing, giving about -11.3 to -2.7 billion.
 */
@JsonClass(generateAdapter = true)
data class VideoShowsDto (
    override val layout: String? = null,
    override val headline: String? = null,
    var category: String,
    var shows: List<ShowDto>? = null
): ChannelItemDto(ChannelListItemType.Module) {

    // Derived from the category and the first show so that each group gets a stable id
    override val itemId: Long
        get() = -7_000_000_000 + category.hashCode() + (shows?.firstOrNull()?.showId?.hashCode() ?: 0)

}
