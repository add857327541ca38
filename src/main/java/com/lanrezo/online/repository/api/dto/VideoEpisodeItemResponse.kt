package com.lanrezo.online.repository.api.dto

/**
 * Tags a single episode as a VideoEpisode channel item.
 */
data class VideoEpisodeItemResponse(
    val content: MediaEpisodeDto
) : ChannelItemResponseType(
    responseType = ItemTypeResponseType.VideoEpisode,
    items = content
)
