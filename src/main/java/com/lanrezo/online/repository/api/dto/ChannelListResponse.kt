/*
 * Wraps a ChannelListDto and tags it as ItemTypeResponseType.ChannelList.
 */
package com.lanrezo.online.repository.api.dto

data class ChannelListResponse(
    val content: ChannelListDto
) : ChannelItemResponseType(ItemTypeResponseType.ChannelList, content)
