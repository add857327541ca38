/*
 * Article component passing "bullets" to BaseComponent, holding its paragraphs as a required list.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BulletComponent(
    val content: List<ParagraphContentImpl>
): BaseComponent("bullets")
