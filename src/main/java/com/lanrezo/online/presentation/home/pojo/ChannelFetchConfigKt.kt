@file:JvmName("ChannelFetchConfigKt")

package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.domain.channel.ChannelFetcher

/**
 * Resolves whether the channel list should render the compact layout.
 * True when either the layout preference is COMPACT, or the sort is LATEST.
 */
val ChannelFetchConfig.useCompactLayout: Boolean
    get() = layoutPreference == Profile.DisplayOptions.ChannelLayout.COMPACT ||
            sortType == ChannelFetcher.SortType.LATEST
