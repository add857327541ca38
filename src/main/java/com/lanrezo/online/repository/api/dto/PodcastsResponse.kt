/*
 * Wraps a PodcastsDto as a channel item tagged with the Podcasts type.
 */
package com.lanrezo.online.repository.api.dto

data class PodcastsResponse(
    val content: PodcastsDto,
) : ChannelItemResponseType(
    type = ItemTypeResponseType.Podcasts,
    channelItemDto = content
)
