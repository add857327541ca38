/*
 * Wraps a ThemedGroupDto as a channel item response tagged ThemedGroup.
 */
package com.lanrezo.online.repository.api.dto

data class ThemedGroupResponse(val content: ThemedGroupDto) : ChannelItemResponseType(ItemTypeResponseType.ThemedGroup, content)
