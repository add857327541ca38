/*
 * Mutable pair of optional publish and update dates, both defaulting to null.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class CreatedContent(
        var published: Date? = null,
        var updated: Date? = null
)
