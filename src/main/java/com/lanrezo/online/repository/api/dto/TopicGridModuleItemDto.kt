/*
 * Holds nullable TopicGridDataDto content; module type fixed to ModuleType.TopicGrid.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TopicGridModuleItemDto(
  val content: TopicGridDataDto?
) : ModuleTypeDto(type = ModuleType.TopicGrid)
