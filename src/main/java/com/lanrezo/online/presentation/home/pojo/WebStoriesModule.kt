/*
 * A titled row of web stories, given as a ChannelItemInterface item.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout

/**
 * Equality compares title and items only, since layout lives in the body.
 */
data class WebStoriesModule(val title: String, val items: List<WebStoryItemData>) : ChannelItemInterface {
    override val layout: ChannelItemLayout
        get() = ChannelItemLayout.WEB_STORIES
}
