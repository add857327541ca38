/*
 * Carries one MediaShowsData as a channel item whose layout is always PODCAST_SHOWS_GROUP.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.mediahub.models.MediaShowsData

data class PodcastShowsModule(val mediaShowsData: MediaShowsData) : ChannelItemInterface {
    /**
     * Declared in the body, so copy cannot change it.
     */
    override val layout: ChannelItemLayout = ChannelItemLayout.PODCAST_SHOWS_GROUP
}
