/*
 * Moshi model for one live post, with a generated adapter. The author and title fields have no
 * default and are non-null. The four flags default to false when their keys are absent. The body
 * components and icons are decoded by whatever adapters Moshi has for BaseComponent and
 * LivePostIcon.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LivePostContent(
        @Json(name = "id")
        val id: String? = null,

        @Json(name = "author")
        val author: String,

        @Json(name = "tag")
        val tag: String?,

        @Json(name = "pinned")
        val pinned: Boolean = false,

        @Json(name = "closing")
        val closing: Boolean = false,

        @Json(name = "keyUpdate")
        val keyUpdate: Boolean = false,

        @Json(name = "showPostTime")
        val showPostTime: Boolean = false,

        @Json(name = "publishDate")
        val publishDate: Date? = null,

        @Json(name = "title")
        val title: ParagraphContentImpl,

        @Json(name = "body")
        val body: List<BaseComponent>? = null,

        @Json(name = "icons")
        val icons: List<LivePostIcon>? = null
)
