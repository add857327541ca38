/*
 * Wraps continue-listening data as a home channel item; its layout is always the podcast
 * continue-listening group, computed on each read rather than stored.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.podcast.podcasthub.continuelistening.ContinueListeningData

data class ContinueListeningModule(val continueListeningData: ContinueListeningData) : ChannelItemInterface {
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.PODCAST_CONTINUE_LISTENING_GROUP
}
