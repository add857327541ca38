/*
 * Holds the required list of topic strings carried inside a TopicsComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicsContent(
        val topics: List<String>
)
