/*
 * Wraps a WebStoriesDto as a channel item tagged WebStories.
 */
package com.lanrezo.online.repository.api.dto

data class WebStoriesResponse(val content: WebStoriesDto) : ChannelItemResponseType(
    type = ItemTypeResponseType.WebStories,
    channelItemDto = content
)
