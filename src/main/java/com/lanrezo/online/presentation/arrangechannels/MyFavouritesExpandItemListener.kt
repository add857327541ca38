/*
 * No-argument callback bound to one row that reports that row's expansion to the view model by its
 * short name.
 */
package com.lanrezo.online.presentation.arrangechannels

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

internal class MyFavouritesExpandItemListener(
    private val arrangeChannelsViewModel: ArrangeChannelsViewModel,
    private val item: MenuRow
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException if the row is not a ChannelPOJO.
        arrangeChannelsViewModel.onItemExpanded((item as ChannelPOJO).shortName)
    }
}
