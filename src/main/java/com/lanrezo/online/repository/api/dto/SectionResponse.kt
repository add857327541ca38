package com.lanrezo.online.repository.api.dto

/**
 * A channel item response that wraps a section.
 */
data class SectionResponse(
    val content: SectionItemDto
) : ChannelItemResponseType(ItemTypeResponseType.Section, content)
