/*
 * Contract for loading a podcast series' details by id, returned as a Result.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details.usecase

import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

interface GetPodcastDetailsUseCase {
	suspend operator fun invoke(seriesId: String): Result<PodcastDetailsContent>
}
