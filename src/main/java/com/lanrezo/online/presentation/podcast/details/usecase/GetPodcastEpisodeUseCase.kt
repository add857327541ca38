package com.lanrezo.online.presentation.podcast.details.usecase

import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

/**
 * Use case for fetching podcast episode details.
 */
interface GetPodcastEpisodeUseCase {
    /**
     * Failures come back inside the Result rather than being thrown.
     */
    suspend operator fun invoke(showEpisodeId: String): Result<PodcastEpisodeContent>
}
