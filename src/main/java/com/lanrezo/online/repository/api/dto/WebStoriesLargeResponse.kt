/*
 * Wraps a WebStoriesLargeDto as a channel item tagged WebStoriesLarge.
 */
package com.lanrezo.online.repository.api.dto

data class WebStoriesLargeResponse(val content: WebStoriesLargeDto) :
    ChannelItemResponseType(
        type = ItemTypeResponseType.WebStoriesLarge,
        channelItemDto = content
    )
