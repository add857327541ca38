/*
 * Click callback that passes the channel item's title, rather than the item itself, to the
 * expand/collapse handler.
 */
package com.lanrezo.online.presentation.arrangechannels

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO

class ExpandCollapseAction(
    private val onChannelsExpandCollapse: (String) -> Unit,
    private val item: ChannelPOJO
) : (() -> Unit) {
    override fun invoke() {
        onChannelsExpandCollapse(item.title)
    }

}
