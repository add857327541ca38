/*
 * Carries an image list with an optional description and style; images default to an empty
 * LinkedList.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass
import java.util.LinkedList

@JsonClass(generateAdapter = true)
data class SlideyImageContent(
    val images: List<ImageVO> = LinkedList(),
    val description: String? = null,
    val style: String? = null
)
