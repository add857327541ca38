/*
 * Wraps a CollectionsDto as a response item of the Collections type.
 */
package com.lanrezo.online.repository.api.dto

data class CollectionsResponse(
    val content: CollectionsDto
) : ChannelItemResponseType(ItemTypeResponseType.Collections, content)
