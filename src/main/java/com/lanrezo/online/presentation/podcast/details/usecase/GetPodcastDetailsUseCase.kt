/*
 * Contract for loading a show's details by series id, wrapped in a Result.
 */
package com.lanrezo.online.presentation.podcast.details.usecase

import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

interface GetPodcastDetailsUseCase {
    suspend operator fun invoke(seriesId: String): Result<PodcastDetailsContent>
}
