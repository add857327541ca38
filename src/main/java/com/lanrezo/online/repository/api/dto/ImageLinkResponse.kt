/*
 * Wraps an ImageLinkDto as a channel response item tagged with the ImageLink type.
 */
package com.lanrezo.online.repository.api.dto

data class ImageLinkResponse(
        val content: ImageLinkDto
) : ChannelItemResponseType(ItemTypeResponseType.ImageLink, content)
