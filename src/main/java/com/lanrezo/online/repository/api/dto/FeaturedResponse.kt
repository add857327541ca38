package com.lanrezo.online.repository.api.dto

/**
 * @see [FeaturedDto]
 */
data class FeaturedResponse(
    val content: FeaturedDto
) : ChannelItemResponseType(
    ItemTypeResponseType.Featured,
    content
)
