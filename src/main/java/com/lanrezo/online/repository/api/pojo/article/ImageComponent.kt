/*
 * Data class that passes "image" to BaseComponent and holds one required ImageVO through
 * ImageContent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageComponent(
    override val content: ImageVO,
) : BaseComponent("image"), ImageContent
