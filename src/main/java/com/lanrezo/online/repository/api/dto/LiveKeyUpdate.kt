/*
 * Holds one live update entry for Moshi to decode. Every field except title has a default, so
 * title is the only one the JSON must supply.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LiveKeyUpdate(
    val id : String? = null,
    val showPostTime : Boolean = false,
    val publishDate : Date? = null,
    val title:ParagraphContentImpl,
    val image: ImageVO? = null
)
