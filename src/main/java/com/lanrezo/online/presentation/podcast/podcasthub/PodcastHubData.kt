/*
 * Pairs a required title string with a read-only list of podcast episode contents.
 */
package com.lanrezo.online.presentation.podcast.podcasthub

import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

data class PodcastHubData(
    val title : String,
    val episodes : List<PodcastEpisodeContent>
)
