/*
 * Describes a product block of article content: caption, image, body and price paragraphs, link,
 * and purchase caption and colour, each optional and null when absent.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductContent(
    val caption: String? = null,
    val image: ImageVO? = null,
    val content: List<ParagraphContentImpl>? = null,
    val url: String? = null,
    val price: List<ParagraphContentImpl>? = null,
    val purchaseCaption: String? = null,
    val purchaseColor: String? = null,
)
