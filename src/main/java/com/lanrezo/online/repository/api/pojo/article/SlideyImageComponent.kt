/*
 * Data class component that carries a SlideyImageContent and fixes its base type to
 * "slidingImage".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.SlideyImageContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SlideyImageComponent(
   val content: SlideyImageContent
): BaseComponent(type = "slidingImage")
