/*
 * Function object that passes the tapped channel title unchanged to the view model's
 * expand/collapse handler.
 */
package com.lanrezo.online.presentation.arrangechannels

internal class MyFavouritesChannelExpandCollapseListener(
    private val arrangeChannelsViewModel: ArrangeChannelsViewModel
) : (String) -> Unit {
    override fun invoke(title: String) {
        arrangeChannelsViewModel.onChannelExpandCollapse(title)
    }
}
