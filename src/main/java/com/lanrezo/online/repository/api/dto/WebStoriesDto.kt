/*
 * Holds a web stories module with optional texts and an item list that defaults to empty.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebStoriesDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val sectionTitle: String? = null,
    val items: List<WebStoryItemDto> = emptyList()
) : ChannelItemDto(ChannelListItemType.Module) {
    /**
     * Only sectionTitle feeds the id; a null title gives -5000000000.
     */
    override val itemId: Long get() {
        return -5000000000L + (sectionTitle?.hashCode()?.toLong() ?: 0L)
    }

}
