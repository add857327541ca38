/*
 * Article component of type "hero" wrapping one required HeroContent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeroComponent(
  val content: HeroContent
) : BaseComponent(type = "hero")
