/*
 * Data class that passes "imageGroup" to BaseComponent and wraps a single required
 * ImageGroupContent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ImageGroupContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageGroupComponent(
    val content: ImageGroupContent,
) : BaseComponent("imageGroup")
