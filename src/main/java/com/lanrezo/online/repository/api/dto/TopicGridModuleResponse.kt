/*
 * Wraps a topic grid payload and tags it with the TopicGrid response type.
 */
package com.lanrezo.online.repository.api.dto

data class TopicGridModuleResponse(
	val content: TopicGridDataDto
): ChannelItemResponseType(ItemTypeResponseType.TopicGrid, content)
