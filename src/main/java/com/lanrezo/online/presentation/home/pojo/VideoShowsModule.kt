/*
 * Wraps a MediaShowsData as a ChannelItemInterface item tagged with one fixed layout.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.mediahub.models.MediaShowsData

/**
 * The video counterpart of PodcastShowsModule: its layout is always VIDEO_SHOWS_GROUP.
 */
data class VideoShowsModule(val mediaShowsData: MediaShowsData) : ChannelItemInterface {
    /**
     * Being declared in the body, layout is left out of equals, hashCode, copy and toString.
     */
    override val layout: ChannelItemLayout = ChannelItemLayout.VIDEO_SHOWS_GROUP
}
