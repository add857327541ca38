/*
 * Wraps a HubsHeaderDto as a channel item tagged HubsHeader.
 */
package com.lanrezo.online.repository.api.dto

data class HubsHeaderResponse(val content: HubsHeaderDto) : ChannelItemResponseType(
    ItemTypeResponseType.HubsHeader,
    content
)
