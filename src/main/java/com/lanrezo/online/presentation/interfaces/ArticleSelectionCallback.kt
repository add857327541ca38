/*
 * A single-method callback, usable as a lambda, for an article item picked in a channel; it
 * returns a Boolean.
 */
package com.lanrezo.online.presentation.interfaces

import com.lanrezo.online.presentation.home.pojo.ChannelItemData

fun interface ArticleSelectionCallback {
    fun onArticleClick(
        channel: String,
        channelItemData: ChannelItemData,
        transitionOptions: ScreenRouter.Transitionable?
    ): Boolean

}
