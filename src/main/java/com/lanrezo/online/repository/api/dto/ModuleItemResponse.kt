/*
 * Wraps a ModuleItemDto as a channel item response tagged with the Module response type.
 */
package com.lanrezo.online.repository.api.dto

data class ModuleItemResponse(
    val content: ModuleItemDto
) : ChannelItemResponseType(ItemTypeResponseType.Module, content)
