/*
 * Moshi-serializable pair of a type string, which defaults to "podcastEpisode", and a required
 * MediaEpisodeContent.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaEpisodeResponse(
    val type: String = "podcastEpisode",
    val content: MediaEpisodeContent
)
