/*
 * Loads a series' details through the same articles API, suspending on the Rx call. Exceptions
 * other than cancellation are logged and wrapped in Result.failure, so callers branch on the
 * Result rather than catching.
 */
package com.lanrezo.online.presentation.mediahub.podcast.details.usecase

import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class GetPodcastDetailsUseCaseImpl : GetPodcastDetailsUseCase {
	/**
	 * Resolved lazily, so the resolver is first touched on the first invoke.
	 */
	private val articlesApi: MolChannelArticlesApi by lazy {
		DependencyResolverImpl.getInstance().apiManager.almeLiaApi
	}

	override suspend operator fun invoke(seriesId: String): Result<PodcastDetailsContent> {
		return try {
			val response = articlesApi.getShowDetails(seriesId).await()
			Result.success(response)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Exception) {
			Timber.w(e)
			Result.failure(e)
		}
	}
}
