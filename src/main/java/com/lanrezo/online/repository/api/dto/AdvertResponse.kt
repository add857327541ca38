/*
 * Advert response whose content is the given AdvertsDto, passed to the parent as well.
 */
package com.lanrezo.online.repository.api.dto

data class AdvertResponse(
    val content: AdvertsDto
) : ChannelItemResponseType(
    type = ItemTypeResponseType.Advert, content
)
