@file:JvmName("ChannelItemModuleKt")

package com.lanrezo.online.presentation.home.pojo

/**
 * Extension property to create a [ChannelDividerStyle] from a string value.
 * Unknown or null values map to [ChannelDividerStyle.ThickLine].
 */
val String?.toChannelDividerStyle: ChannelDividerStyle
    get() = when (this) {
        "titleOnly" -> ChannelDividerStyle.TitleOnly
        "thinLine" -> ChannelDividerStyle.ThinLine
        "section" -> ChannelDividerStyle.Section
        "lineOnly" -> ChannelDividerStyle.LineOnly
        else -> ChannelDividerStyle.ThickLine
    }
