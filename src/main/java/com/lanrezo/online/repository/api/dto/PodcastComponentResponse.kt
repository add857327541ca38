/*
 * Wraps a MediaEpisodeDto as a channel item tagged PodcastChannelComponent.
 */
package com.lanrezo.online.repository.api.dto

data class PodcastComponentResponse(
    val content: MediaEpisodeDto
) : ChannelItemResponseType(
    type = ItemTypeResponseType.PodcastChannelComponent,
    channelItemDto = content
)
