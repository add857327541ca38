package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout

/**
 * A grid of the visible channels under a title; the channels come from the global settings.
 */
data class ChannelListModule(val title: String) : ChannelItemInterface {
    override val layout: ChannelItemLayout
        get() = ChannelItemLayout.CHANNEL_LISTS
}
