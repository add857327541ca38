/*
 * Holds a group of gallery images with an optional description; images defaults to an empty
 * LinkedList when omitted.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass
import java.util.LinkedList

@JsonClass(generateAdapter = true)
data class ImageGroupContent(
    val images: List<ImageVO> = LinkedList(),
    val description: String? = null
)
