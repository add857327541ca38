/*
 * Carries one nullable GroupDto as content, with its module type fixed to ModuleType.NativeGroup.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.articles.GroupDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NativeGroupItemDto(
  val content: GroupDto?
) : ModuleTypeDto(type = ModuleType.NativeGroup)
