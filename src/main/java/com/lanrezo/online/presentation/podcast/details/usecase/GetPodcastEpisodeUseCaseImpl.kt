/*
 * Loads one episode through the articles API and converts the response to episode content,
 * returning success or failure as a Result.
 */
package com.lanrezo.online.presentation.podcast.details.usecase

import android.annotation.SuppressLint
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi
import kotlinx.coroutines.rx2.await
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of [GetPodcastEpisodeUseCase] using AlmeLia API.
 */
@SuppressLint("CheckResult")
class GetPodcastEpisodeUseCaseImpl : GetPodcastEpisodeUseCase {

    /**
     * Uses the same lazy lookup as the details use case, so the resolver is first consulted on the
     * first invoke, not when the object is built.
     */
    private val articlesApi: MolChannelArticlesApi by lazy { DependencyResolverImpl.getInstance().apiManager.almeLiaApi }

    override suspend operator fun invoke(showEpisodeId: String): Result<PodcastEpisodeContent> {
        return try {
            // The conversion runs inside the try, so an exception thrown by
            // toPodcastEpisodeContent also becomes a failure Result, not just a network error.
            articlesApi.getEpisodeDetails(showEpisodeId).await().toPodcastEpisodeContent().let {
                Result.success(it)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception is returned as a failure Result; cancellation is rethrown above.
            Result.failure(e)
        }
    }
}
