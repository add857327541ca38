/*
 * Wraps a VideoDto as a channel item tagged VideoEpisodesGroup.
 */
package com.lanrezo.online.repository.api.dto

data class VideoEpisodeResponse(
    val content: VideoDto
): ChannelItemResponseType(
    type = ItemTypeResponseType.VideoEpisodesGroup,
    channelItemDto = content
)
