/*
 * Wraps nullable XPModuleContent as content, with the module type fixed to ModuleType.XpModule.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.XPModuleContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class XpModuleItemDto(
  val content: XPModuleContent?
) : ModuleTypeDto(type = ModuleType.XpModule)
