/*
 * Groups a fixed media type with a mutable title, item limit and source string.
 */
package com.lanrezo.online.presentation.mediahub.continuelistening

import com.lanrezo.online.domain.channel.ChannelMapper

data class ContinueListeningData(
    val type: ChannelMapper.MediaType,
    var title: String,
    var maxItems: Int,
    var source: String
)
