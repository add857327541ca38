/*
 * Contract for loading one media episode's content by id, returned as a Result.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details.usecase

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

interface GetMediaEpisodeUseCase {
	suspend operator fun invoke(showEpisodeId: String): Result<MediaEpisodeContent>
}
