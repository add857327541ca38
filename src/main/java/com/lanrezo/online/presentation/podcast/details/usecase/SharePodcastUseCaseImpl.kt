/*
 * Builds share payloads for a podcast show or a single episode and passes them to a
 * ShareInteractor that is created on each call with its own action type and placement strings.
 * Both share paths go through one private builder. That builder uses the same link, from
 * createPodcastShareUrl, as both the full and the short URL. The link's base is a string resource,
 * and which one is used depends on whether the resolved environment is Production.
 */
package com.lanrezo.online.presentation.podcast.details.usecase

import android.content.Context
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.developer.AppEnvironment
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent

class SharePodcastUseCaseImpl(context: Context) : SharePodcastUseCase {
    /**
     * Wraps the constructor context once; it supplies the share URL resources and is handed to
     * every ShareInteractor this class creates.
     */
    private val contextProvider: ContextProvider = ContextProviderImpl.newInstance(context)

    override fun shareShow(show: PodcastDetailsContent) {
        getShareInteractor(
            SHARE_PODCAST_SERIES,
            SHARE_PODCAST_SERIES_SOCIAL_PLACEMENT
        ).shareSelected(0L, getShareableData(show), 2)
    }

    override fun shareEpisode(episode: PodcastEpisodeContent) {
        getShareInteractor(
            SHARE_PODCAST_EPISODE_ACTION_TYPE,
            SHARE_PODCAST_EPISODE_SOCIAL_PLACEMENT
        ).shareSelected(0L, getSharableData(episode), 2)
    }

    /**
     * Example: with base B, showId s1 and episodeId e9, the result is B?showId=s1&episodeId=e9,
     * and with a null episodeId it is B?showId=s1; the ids are appended without any encoding.
     */
    override fun createPodcastShareUrl(showId: String, episodeId: String?): String {
        val baseUrl = contextProvider.resources.getString(
            if (isProd()) R.string.podcast_share_url else R.string.podcast_int_share_url
        )
        return StringBuilder().apply {
            append("$baseUrl?showId=$showId")
            episodeId?.let {
                append("&episodeId=$it")
            }
        }.let {
            it.toString()
        }
    }

    /**
     * The full and short URL are set to the same link, and the "podcast" string is passed to the
     * builder as given.
     */
    private fun getShareableData(title: String, coverUrl: String?, shareUrl: String): ShareableData {
        return ShareableData.Builder("podcast")
            .setShareCaption(title)
            .setSharePicture(coverUrl)
            .setShareFullUrl(shareUrl)
            .setShareShortUrl(shareUrl)
            .build()
    }

    /**
     * A missing episode title becomes an empty caption, and a missing cover leaves the picture
     * null.
     */
    private fun getSharableData(episode: PodcastEpisodeContent): ShareableData {
        return getShareableData(
            episode.title ?: "",
            episode.cover?.url,
            createPodcastShareUrl(episode.showId, episode.episodeId)
        )
    }

    private fun getShareableData(show: PodcastDetailsContent): ShareableData {
        return getShareableData(
            show.title,
            show.cover.url,
            createPodcastShareUrl(show.showId, null)
        )
    }

    private fun isProd(): Boolean {
        // The environment is read again on every URL build instead of being cached.
        return DependencyResolverImpl.getInstance().environment == AppEnvironment.Production
    }

    private fun getShareInteractor(
        actionType: String,
        socialPlacement: String
    ): ShareInteractor {
        // Each share call gets a fresh interactor, so nothing is kept between shares.
        return ShareInteractor.create(contextProvider, actionType, socialPlacement)
    }

    companion object {
        private const val SHARE_PODCAST_SERIES = "podcast_series_share"
        private const val SHARE_PODCAST_EPISODE_ACTION_TYPE = "podcast_episode_share"
        private const val SHARE_PODCAST_SERIES_SOCIAL_PLACEMENT = "podcast_details"
        private const val SHARE_PODCAST_EPISODE_SOCIAL_PLACEMENT = "podcast_player"
    }
}
