/*
 * Wraps module content and hands it to the parent as an XpModule-typed channel item.
 */
package com.lanrezo.online.repository.api.dto

data class XpModuleResponse(
    val content: XPModuleContentDto,
): ChannelItemResponseType(
    type = ItemTypeResponseType.XpModule,
    channelItemDto = content
)
