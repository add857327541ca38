/*
 * Wraps a shows group, tagging it VideoShowsGroup for the channel-item superclass.
 */
package com.lanrezo.online.repository.api.dto

data class VideoShowsResponse(val content: VideoShowsDto) : ChannelItemResponseType(ItemTypeResponseType.VideoShowsGroup, content)
