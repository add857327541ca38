/*
 * Holds the content of a "created" block and tags it with that component type string.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatedComponent(
  val content: CreatedContent
) : BaseComponent(type = "created")
