/*
 * Bundles display strings, a channel, an icon URL and an episode list into one read-only record
 * with no optional fields.
 */
package com.lanrezo.online.presentation.podcast.podcasthub

import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

data class PodcastsHomeData(
    val tag: String,
    val title: String,
    val buttonText: String,
    val channel: String,
    val feedTitle: String,
    val iconURL: String,
    val episodes: List<PodcastEpisodeContent>,
)
