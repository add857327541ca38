/*
 * Wraps a ShortsDto as response content tagged with the Shorts item type.
 */
package com.lanrezo.online.repository.api.dto

data class ShortsResponse(
    val content: ShortsDto
): ChannelItemResponseType(
    ItemTypeResponseType.Shorts,
    content
)
