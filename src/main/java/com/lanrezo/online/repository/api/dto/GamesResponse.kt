/*
 * Wraps a games module as a channel item of Games type.
 */
package com.lanrezo.online.repository.api.dto

data class GamesResponse(val content: GamesModuleDto) : ChannelItemResponseType(ItemTypeResponseType.Games, content)
