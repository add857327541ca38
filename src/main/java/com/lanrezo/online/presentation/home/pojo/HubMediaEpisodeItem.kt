/*
 * Wraps an optional media episode as a channel list item whose layout follows its episode type.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

data class HubMediaEpisodeItem(
    val episode: MediaEpisodeContent?,
    val episodeType: HubMediaEpisodeType
) : ChannelItemInterface {
    /**
     * Set once at construction. Because the when has no else branch, any new HubMediaEpisodeType
     * value needs its own branch here.
     */
    override val layout: ChannelItemData.ChannelItemLayout =
        when(episodeType) {
            HubMediaEpisodeType.Podcast -> ChannelItemData.ChannelItemLayout.PODCAST_EPISODE_GROUP
            HubMediaEpisodeType.Video -> ChannelItemData.ChannelItemLayout.VIDEO_EPISODE_GROUP
        }
}
