/*
 * Tags an episode item, replacing null content with a no-argument MediaEpisodeDto.
 */
package com.lanrezo.online.repository.api.dto

data class PodcastEpisodeItemResponse(
    val content: MediaEpisodeDto?
) : ChannelItemResponseType(ItemTypeResponseType.PodcastEpisode, content ?: MediaEpisodeDto())
