/*
 * Wraps a list of videos into one channel item whose layout is always TRENDING_VIDEOS, so the
 * whole list travels through the feed as a single entry.
 */
package com.lanrezo.online.presentation.home.observables.deserializer.module

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.video.data.VideoChannelData

class TrendingVideos (val videos: List<VideoChannelData>) : ChannelItemInterface {

    override val layout: ChannelItemData.ChannelItemLayout = ChannelItemData.ChannelItemLayout.TRENDING_VIDEOS
}
