/*
 * Wraps a NewsletterDto as a channel item tagged with the Newsletter type.
 */
package com.lanrezo.online.repository.api.dto

data class NewsletterResponse(
    val content: NewsletterDto
) : ChannelItemResponseType(
    type = ItemTypeResponseType.Newsletter,
    content
)
