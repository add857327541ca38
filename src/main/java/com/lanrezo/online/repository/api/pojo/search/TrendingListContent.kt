/*
 * Holds one trending list: an optional caption, a minimizedCount that starts at zero, and a
 * nullable list of channel items.
 */
package com.lanrezo.online.repository.api.pojo.search

import com.lanrezo.online.repository.api.dto.ChannelItemResponseType

class TrendingListContent {
    @JvmField
    var caption:         String? = null
    @JvmField
    var minimizedCount:  Int                                = 0
    @JvmField
    var items:          List<ChannelItemResponseType>? = null
}
