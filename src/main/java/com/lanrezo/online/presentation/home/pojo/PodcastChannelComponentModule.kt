/*
 * Wraps a single media episode, which cannot be null, as a channel item that always reports the
 * PODCAST_CHANNEL_COMPONENT layout.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

data class PodcastChannelComponentModule(
    val episode: MediaEpisodeContent
) : ChannelItemInterface {
    override val layout: ChannelItemLayout
        get() = ChannelItemLayout.PODCAST_CHANNEL_COMPONENT
}
