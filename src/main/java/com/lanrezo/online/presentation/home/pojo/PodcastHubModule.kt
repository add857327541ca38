/*
 * Wraps a title and a MediaHubData as one channel item, and every instance reports the
 * PODCAST_EPISODE_GROUP layout.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.mediahub.models.MediaHubData

data class PodcastHubModule(val title: String,
                            val items: MediaHubData) : ChannelItemInterface {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    override val layout: ChannelItemLayout = ChannelItemLayout.PODCAST_EPISODE_GROUP
}
