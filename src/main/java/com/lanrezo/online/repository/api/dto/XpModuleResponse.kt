package com.lanrezo.online.repository.api.dto

/**
 * Item type is always XpModule; the same content is handed to the supertype.
 */
data class XpModuleResponse(
    override val content: XPModuleContentDto,
): ChannelItemResponseType(
    itemType = ItemTypeResponseType.XpModule,
    content = content
)
