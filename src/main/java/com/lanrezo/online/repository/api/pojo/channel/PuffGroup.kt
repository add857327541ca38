/*
 * Holds one channel group as parsed from the API: a numeric id, optional title and channel, and
 * its items.
 */
package com.lanrezo.online.repository.api.pojo.channel

import com.lanrezo.online.repository.api.dto.ChannelItemResponseType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PuffGroup(
        var id : Long = 0,
        var title : String? = null,
        var channel: String? = null,
        var items : List<ChannelItemResponseType>? = null
)
