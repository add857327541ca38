/*
 * Describes a linked image item and its size.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout

data class ImageLinkModule(
    val id: Long,
    val image: String,
    val url: String?,
    val width : Int,
    val height : Int
) : ChannelItemInterface {
    override val layout: ChannelItemLayout
        get() = ChannelItemLayout.IMAGE_LINK
}

/**
 * Width divided by height as Float, so 1200 by 600 gives 2.0; a height of zero gives Infinity or
 * NaN instead of throwing.
 */
fun ImageLinkModule.imageAspectRatio() = width.toFloat() / height.toFloat()
