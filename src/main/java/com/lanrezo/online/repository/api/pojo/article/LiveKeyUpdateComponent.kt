/*
 * Data class that passes "liveKeyUpdate" to BaseComponent and holds a required, non-null list of
 * LiveKeyUpdateContent entries.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.LiveKeyUpdateContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveKeyUpdateComponent(
    val content: List<LiveKeyUpdateContent>,
) : BaseComponent("liveKeyUpdate")
