/*
 * Holds a channel item made of an image with a link and a size, and passes
 * ChannelListItemType.Module to its ChannelItemDto parent.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ImageLinkDto(
        override val itemId: Long,
        override val layout: String? = null,
        override val headline: String? = null,
        val image:String?,
        val url: String?,
        val width:Int,
        val height:Int
) : ChannelItemDto(ChannelListItemType.Module)
