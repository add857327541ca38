/*
 * Moshi model for a live key update: a required title, an optional id and publish date, and a
 * showPostTime flag defaulting to false.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LiveKeyUpdateContent(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "showPostTime")
    val showPostTime: Boolean = false,

    @Json(name = "publishDate")
    val publishDate: Date? = null,

    @Json(name = "title")
    val title: ParagraphContentImpl
)
