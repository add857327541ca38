package com.lanrezo.online.presentation.podcast.details.usecase

import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

/**
 * Use case for sharing podcast shows and episodes.
 */
interface SharePodcastUseCase {
    /**
     * Both share calls return Unit, so callers get no signal about whether sharing happened.
     */
    fun shareShow(show: PodcastDetailsContent)
    fun shareEpisode(episode: PodcastEpisodeContent)

    /**
     * Creates a shareable URL for a podcast.
     *
     * @param showId The unique identifier for the show
     * @param episodeId The unique identifier for the episode, if any
     * @return The formatted share URL
     */
    fun createPodcastShareUrl(showId: String, episodeId: String? = null): String
}
