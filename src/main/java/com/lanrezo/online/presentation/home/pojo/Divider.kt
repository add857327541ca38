/*
 * Serves as a content-free channel entry that only reports the DIVIDER layout kind.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

/**
 * As a plain class, two instances are equal only when they are the same object.
 */
class Divider : ChannelItemInterface {
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.DIVIDER
}
