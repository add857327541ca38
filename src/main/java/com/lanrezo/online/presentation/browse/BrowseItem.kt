/*
 * Closed set of browse rows, each carrying a kind tag and a string id.
 */
package com.lanrezo.online.presentation.browse

import com.lanrezo.online.domain.settings.entities.ChannelSettings

sealed class BrowseItem(val type: BrowseItemType, val id: String) {

    /**
     * The id is copied from the channel's channelCode.
     */
    data class ChannelItem(val channel: ChannelSettings) :
        BrowseItem(type = BrowseItemType.Channel, id = channel.channelCode)

    class ShortsItem(id: String) :
        BrowseItem(type = BrowseItemType.Shorts, id = id)
}
