/*
 * Holds one podcast show's details read from JSON; every field except cover has a default, so
 * absent keys fall back to empty strings, an empty episode list, zero or a null subtitle.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastDetailsContent(
    val alias: String = "",
    val author: String = "",
    val category: String = "",
    val cover: ImageVO,
    val episodes: List<MediaEpisodeContent> = emptyList(),
    val episodesCount: Int = 0,
    val publishDate: String = "",
    val showId: String = "",
    val status: String = "",
    val subtitle: String? = null,
    val summary: String = "",
    val title: String = "",
    val type: String = ""
)
