/*
 * Wraps podcasts home data as a home channel item whose layout always reports PODCASTS; as a data
 * class, its equality depends only on items.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastsHomeData

data class PodcastsModule(val items: PodcastsHomeData) : ChannelItemInterface {
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.PODCASTS
}
