/*
 * Groups a nullable list of channel items with an optional ThemedGroupTheme into one entry whose
 * layout is always THEMED_GROUP.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.repository.api.dto.ThemedGroupTheme

/**
 * Any ChannelItemInterface fits in the list, so groups may hold other groups.
 */
data class ThemedGroupModule(val channelList: List<ChannelItemInterface>?,
                             val theme: ThemedGroupTheme?) : ChannelItemInterface {
    override val layout: ChannelItemLayout = ChannelItemLayout.THEMED_GROUP
}
