/*
 * Wraps one ContinueListeningData value as a home channel entry, so continue-listening podcast
 * data can sit in the same list as other channel items.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.mediahub.continuelistening.ContinueListeningData

data class ContinueListeningPodcastModule(val continueListeningData: ContinueListeningData) : ChannelItemInterface {
    /**
     * The reported kind is fixed and does not depend on the wrapped data.
     */
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.PODCAST_CONTINUE_LISTENING_GROUP
}
