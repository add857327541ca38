package com.lanrezo.online.presentation.mediahub.podcast

import com.lanrezo.online.presentation.mediahub.podcast.details.usecase.GetPodcastDetailsUseCase
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

/**
 * Suspend function which fetches the podcast details of the given show, or returns null if the fetch fails
 */
suspend fun fetchPodcastDetails(
    fetchPodcastDetailsUseCase: GetPodcastDetailsUseCase,
    showId: String
): PodcastDetailsContent? {
    // A failed fetch becomes null and its exception is dropped, so callers cannot see the cause.
    return fetchPodcastDetailsUseCase(showId).getOrNull()
}
