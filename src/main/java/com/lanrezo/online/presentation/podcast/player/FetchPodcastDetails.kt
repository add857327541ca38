/*
 * Calls the details use case with the show id and unwraps its result, so player code in this
 * package gets a plain nullable value.
 */
package com.lanrezo.online.presentation.podcast.player

import com.lanrezo.online.presentation.podcast.details.usecase.GetPodcastDetailsUseCase
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

// Yields null when the details lookup fails.
suspend fun fetchPodcastDetails(
    episodesUseCase: GetPodcastDetailsUseCase,
    showId: String
): PodcastDetailsContent? {
    return episodesUseCase(showId).getOrNull()
}
