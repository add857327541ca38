/*
 * Wraps a VideosDto as response content tagged with the Videos type.
 */
package com.lanrezo.online.repository.api.dto

data class VideosResponse(
	val content: VideosDto
) : ChannelItemResponseType(ItemTypeResponseType.Videos, content)
