/*
 * Wraps a MediaEpisodeDto as a channel item tagged VideoEpisode.
 */
package com.lanrezo.online.repository.api.dto

data class VideoEpisodeItemResponse(
    val content: MediaEpisodeDto
) : ChannelItemResponseType(
    type = ItemTypeResponseType.VideoEpisode,
    channelItemDto = content
)
