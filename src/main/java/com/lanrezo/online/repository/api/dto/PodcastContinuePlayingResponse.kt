/*
 * Wraps a ContinueListeningDto as a channel item tagged with the ContinuePlaying type.
 */
package com.lanrezo.online.repository.api.dto

data class PodcastContinuePlayingResponse(
    val content: ContinueListeningDto
) : ChannelItemResponseType(
    type = ItemTypeResponseType.ContinuePlaying,
    channelItemDto = content
)
