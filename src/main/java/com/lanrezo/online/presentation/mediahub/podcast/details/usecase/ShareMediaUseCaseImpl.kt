/*
 * Shares podcast shows and episodes through a ShareInteractor. Each share builds a link from a
 * base URL that depends on the environment, then wraps the title, cover and link in ShareableData.
 * It passes that data to a newly created interactor. Both base URLs are read once in the
 * constructor, so an instance keeps the environment it was built under.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details.usecase

import android.content.Context
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.developer.AppEnvironment
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent

class ShareMediaUseCaseImpl(context: Context) : ShareMediaUseCase{
	private val contextProvider: ContextProvider = ContextProviderImpl.newInstance(context)
	/**
	 * In the Production environment the public share URL resources are used; every other
	 * environment gets the _int_ resources.
	 */
	private val podcastBaseUrl = context.resources.getString(
		if (isProd()) R.string.podcast_share_url
		else R.string.podcast_int_share_url
	)
	private val videoBaseUrl = context.resources.getString(
		if (isProd()) R.string.video_share_url
		else R.string.video_int_share_url
	)

	override fun shareShow(show: PodcastDetailsContent) {
		getShareInteractor("podcast_series_share", "podcast_details").shareSelected(
			0,
			getShareableData(show), 2
		)
	}

	override fun shareEpisode(episode: MediaEpisodeContent) {
		getShareInteractor(
			actionType = "podcast_episode_share",
			socialPlacement = "podcast_player",
		).shareSelected(0, getSharableData(episode), 2)
	}

	override fun createMediaShareUrl(
		type: String,
		showId: String,
		episodeId: String?
	): String {
		// Only the exact type "video" selects the video base; an empty type or any other value
		// falls back to the podcast base.
		val baseUrl = if (type == "video") videoBaseUrl else podcastBaseUrl
		// Example: with base B, showId 7 and episodeId 3 the result is B?showId=7&episodeId=3;
		// with no episodeId it is B?showId=7.
		val shareUrl = buildString {
			append("$baseUrl?showId=$showId")
			if (episodeId != null) append("&episodeId=$episodeId")
		}
		return shareUrl
	}

	private fun getShareableData(
		title: String?,
		coverUrl: String?,
		shareUrl: String
	): ShareableData {
		// One link serves as both the full and the short URL; the caption and picture may be null.
		return ShareableData.Builder("podcast")
			.setShareCaption(title)
			.setSharePicture(coverUrl)
			.setShareFullUrl(shareUrl)
			.setShareShortUrl(shareUrl)
			.build()
	}

	private fun getSharableData(episode: MediaEpisodeContent): ShareableData {
		val title = episode.title.orEmpty()
		val shareUrl = createMediaShareUrl(
			type = episode.type.orEmpty(),
			showId = episode.showId,
			episodeId = episode.episodeId
		)
		return getShareableData(title, episode.cover?.url, shareUrl)
	}

	private fun getShareableData(show: PodcastDetailsContent): ShareableData {
		// The show's media type is taken from its first episode
		val type = show.episodes.map { it.type }.firstOrNull().orEmpty()
		// A show with no episodes yields an empty type, so its link uses the podcast base and
		// carries no episodeId.
		val shareUrl = createMediaShareUrl(
			type = type,
			showId = show.showId
		)
		return getShareableData(show.title, show.cover.url, shareUrl)
	}

	private fun isProd(): Boolean {
		return DependencyResolverImpl.getInstance().environment === AppEnvironment.Production
	}

	/**
	 * A new interactor is created for each share, carrying the action type and placement that the
	 * caller passes in.
	 */
	private fun getShareInteractor(
		actionType: String,
		socialPlacement: String
	): ShareInteractor {
		return ShareInteractor.create(
			contextProvider,
			actionType,
			socialPlacement
		)
	}
}
