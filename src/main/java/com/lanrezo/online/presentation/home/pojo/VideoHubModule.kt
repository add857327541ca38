/*
 * Has the same shape as PodcastHubModule, a title plus MediaHubData, but reports
 * VIDEO_EPISODE_GROUP as its layout.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.mediahub.models.MediaHubData

data class VideoHubModule(val title: String,
                          val items: MediaHubData) : ChannelItemInterface {

    /**
     * Not in the constructor, so copy cannot change it.
     */
    override val layout: ChannelItemLayout = ChannelItemLayout.VIDEO_EPISODE_GROUP
}
