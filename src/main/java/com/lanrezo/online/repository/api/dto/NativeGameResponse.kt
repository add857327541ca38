/*
 * Wraps game data as a response tagged NativeGame, compared by content.
 */
package com.lanrezo.online.repository.api.dto

data class NativeGameResponse(
    val content: GameDataDto
) : ChannelItemResponseType(ItemTypeResponseType.NativeGame, content)
