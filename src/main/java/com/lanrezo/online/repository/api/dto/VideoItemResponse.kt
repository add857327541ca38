/*
 * Wraps one VideoItemDto as the content of a Video-typed ChannelItemResponseType.
 */
package com.lanrezo.online.repository.api.dto

data class VideoItemResponse(
    val content: VideoItemDto,
) : ChannelItemResponseType(ItemTypeResponseType.Video, content)
