/*
 * Holds one required LivePostContent read from "content" and passes "livePost" to BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.LivePostContent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LivePostComponent(@Json(name = "content") val content: LivePostContent) :
    BaseComponent("livePost")
