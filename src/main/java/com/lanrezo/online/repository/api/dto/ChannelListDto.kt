/*
 * Module item read from JSON, whose id is derived from its section title.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChannelListDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val sectionTitle: String? = null
) : ChannelItemDto(ChannelListItemType.Module) {
    /**
     * Always negative, because an Int hash is added to -4000000000; a null title gives exactly
     * -4000000000.
     */
    override val itemId: Long
        get() = (sectionTitle?.hashCode() ?: 0) + -4000000000L
}
