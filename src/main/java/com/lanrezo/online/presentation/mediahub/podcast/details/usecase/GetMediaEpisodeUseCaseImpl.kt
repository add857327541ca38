/*
 * Fetches one episode's details from the articles API by awaiting its Rx call. Any ordinary
 * exception is logged and returned as Result.failure instead of being thrown.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details.usecase

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class GetMediaEpisodeUseCaseImpl : GetMediaEpisodeUseCase {
	/**
	 * Looked up from the global resolver on first use, not when the class is created.
	 */
	private val articlesApi: MolChannelArticlesApi by lazy {
		DependencyResolverImpl.getInstance().apiManager.almeLiaApi
	}

	override suspend operator fun invoke(showEpisodeId: String): Result<MediaEpisodeContent> {
		return try {
			val response = articlesApi.getEpisodeDetails(showEpisodeId).await()
			Result.success(response)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			Timber.w(e)
			Result.failure(e)
		}
	}
}
