/*
 * Holds a large web stories module, adding iconURL, with items defaulting to empty.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebStoriesLargeDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val sectionTitle: String? = null,
    val iconURL: String? = null,
    val items: List<WebStoryItemDto> = emptyList()
) : ChannelItemDto(ChannelListItemType.Module){
    /**
     * Uses a different base from the other module ids, so a null sectionTitle gives -11000000000.
     */
    override val itemId: Long get() {
        return -11000000000L + (sectionTitle?.hashCode()?.toLong() ?: 0L)
    }

}
