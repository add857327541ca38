/*
 * Base for channel list items, holding a fixed type plus an id, layout and headline.
 */
package com.lanrezo.online.repository.api.dto

sealed class ChannelItemDto(val type: ChannelListItemType) {
    abstract val itemId: Long
    abstract val layout: String?
    abstract val headline: String?
}
