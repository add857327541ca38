package com.lanrezo.online.repository.api.dto

/**
 * Wraps a VideoDto as a VideoEpisodesGroup channel item.
 */
data class VideoEpisodeResponse(
    val content: VideoDto
): ChannelItemResponseType(
    responseType = ItemTypeResponseType.VideoEpisodesGroup,
    items = content
)
