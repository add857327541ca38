/*
 * Contract for sharing a show or an episode and for building their share links; because episodeId
 * defaults to null, callers get a show-level link when they omit it.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details.usecase

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

interface ShareMediaUseCase {
	fun shareShow(show: PodcastDetailsContent)
	fun shareEpisode(episode: MediaEpisodeContent)
	fun createMediaShareUrl(type: String, showId: String, episodeId: String? = null): String
}
