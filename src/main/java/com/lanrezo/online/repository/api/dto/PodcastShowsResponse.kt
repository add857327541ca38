/*
 * Tags a PodcastShowsDto as a PodcastShowsGroup channel item response.
 */
package com.lanrezo.online.repository.api.dto

data class PodcastShowsResponse(
    val content: PodcastShowsDto

): ChannelItemResponseType(ItemTypeResponseType.PodcastShowsGroup, content)
