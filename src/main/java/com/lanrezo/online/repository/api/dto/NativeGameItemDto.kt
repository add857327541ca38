/*
 * Module payload for a native game: NativeGame type with optional game data as content.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.games.GameDataDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NativeGameItemDto(
    val content: GameDataDto?
): ModuleTypeDto(ModuleType.NativeGame)
