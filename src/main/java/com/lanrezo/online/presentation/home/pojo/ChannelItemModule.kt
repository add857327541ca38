package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

/**
 * Channel/section header item in the feed.
 */
data class ChannelItemModule(
    val headline: String?,
    override val layout: ChannelItemData.ChannelItemLayout,
    val style: ChannelDividerStyle = ChannelDividerStyle.ThickLine,
    val channelCode: String? = null,
    val isFirst: Boolean = false,
    val iconURL: String? = null,
    val buttonURL: String? = null,
    val isSubscribe: Boolean = false,
    val theme: SectionDividerTheme? = null,
    val subscribeButtonText: String? = null,
    val buttonText: String? = null,
) : ChannelItemInterface
