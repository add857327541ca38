/*
 * Wraps home media data as one channel item whose layout depends on its media type.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.domain.channel.ChannelMapper.MediaType
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.mediahub.models.MediaItemHomeData

data class MediaItemsModule(
    val items: MediaItemHomeData,
    val mediaType: MediaType
) : ChannelItemInterface {
    /**
     * Only MediaType.audio maps to PODCASTS, and every other media type falls through to VIDEOS;
     * the check runs again on each read.
     */
    override val layout: ChannelItemLayout
        get() = if (mediaType == MediaType.audio) {
            ChannelItemLayout.PODCASTS
        } else {
            ChannelItemLayout.VIDEOS
        }
}
