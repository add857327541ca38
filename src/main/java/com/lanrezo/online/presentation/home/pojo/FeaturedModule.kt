/*
 * Holds the titles, channel and optional button, icon and closing-slide text for a featured home
 * entry shown with the FEATURED layout.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

data class FeaturedModule(
    val title: String,
    val feedTitle: String,
    val feedSubtitle: String,
    val buttonText: String? = null,
    val storyCount: Int = 3,
    val lastSlideText: String? = null,
    val channel: String,
    val iconURL: String? = null
) :
    ChannelItemInterface {
    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.FEATURED
}
