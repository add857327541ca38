/*
 * Tags a PodcastDto as a PodcastEpisodesGroup channel item response.
 */
package com.lanrezo.online.repository.api.dto

data class PodcastEpisodeResponse(
    val content: PodcastDto
) : ChannelItemResponseType(ItemTypeResponseType.PodcastEpisodesGroup, content)
