package com.lanrezo.online.presentation.podcast.details.usecase

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

/**
 * The backend's show and episode endpoints answer with MediaEpisodeContent; the podcast player
 * here plays PodcastEpisodeContent, which holds the same fields.
 */
fun MediaEpisodeContent.toPodcastEpisodeContent() = PodcastEpisodeContent(
    cover, episodeId, category, audio, streamUrl, explicit, showId, showTitle, duration, title,
    type, season, episodeNumber, publishDate, status
)
