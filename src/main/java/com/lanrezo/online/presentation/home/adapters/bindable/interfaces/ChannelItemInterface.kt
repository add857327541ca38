package com.lanrezo.online.presentation.home.adapters.bindable.interfaces

import com.lanrezo.online.presentation.home.pojo.ChannelItemData

/**
 * Implemented by channel item models; holders cast it to their concrete type.
 */
interface ChannelItemInterface {
    val layout: ChannelItemData.ChannelItemLayout
}
