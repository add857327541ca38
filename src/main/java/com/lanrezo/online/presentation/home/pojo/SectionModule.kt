/*
 * Describes a divider entry with a headline, a style, optional icon, button and subscribe fields,
 * and a theme, and its layout is always DIVIDER.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout

import java.util.UUID

/**
 * Each instance gets a random uuid by default, so sections with identical other values still
 * compare unequal unless the same uuid is passed.
 */
data class SectionModule(val headline: String?,
                         val style: ChannelDividerStyle,
                         val iconURL: String? = null,
                         val buttonURL: String? = null,
                         val buttonText: String? = null,
                         val isSubscribe: Boolean = false,
                         val subscribeButtonText: String? = null,
                         val theme: SectionDividerTheme? = null,
                         val uuid: String = UUID.randomUUID().toString()) : ChannelItemInterface {
    override val layout: ChannelItemLayout = ChannelItemLayout.DIVIDER
}
