/*
 * Wraps a parsed originals module, tagging it VideoOriginals for the channel-item superclass.
 */
package com.lanrezo.online.repository.api.dto

data class VideoOriginalsResponse(val content: VideoOriginalsDto) : ChannelItemResponseType(ItemTypeResponseType.VideoOriginals, content)
