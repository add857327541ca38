/*
 * Adapts a tapped row into a call to onTapChannelItem, passing along the Context and navigation
 * callback captured at construction.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.content.Context
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

internal class MyFavouritesTapItemListener(
    private val context: Context,
    private val navigationToChannelCallback: (String) -> Unit
) : (MenuRow) -> Unit {
    override fun invoke(tappedItem: MenuRow) {
        onTapChannelItem(context, tappedItem, navigationToChannelCallback)
    }
}
