package com.lanrezo.online.presentation.podcast.details.usecase

import android.annotation.SuppressLint
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.content.PodcastEpisodeContent
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi
import kotlinx.coroutines.rx2.await

/**
 * Implementation of [GetPodcastEpisodeUseCase] using AlmeLia API.
 */
@SuppressLint("CheckResult")
class GetPodcastEpisodeUseCaseImpl : GetPodcastEpisodeUseCase {

    /**
     * Resolved lazily, so building this use case never touches DependencyResolverImpl until the
     * first invocation.
     */
    private val articlesApi: MolChannelArticlesApi by lazy { DependencyResolverImpl.getInstance().apiManager.almeLiaApi }

    override suspend operator fun invoke(showEpisodeId: String): Result<PodcastEpisodeContent> {
        return try {
            articlesApi.getEpisodeDetails(showEpisodeId).await().toPodcastEpisodeContent().let {
                Result.success(it)
            }
        } catch (e: Exception) {
            // Catching Exception also turns a CancellationException into a failure Result instead
            // of rethrowing it.
            Result.failure(e)
        }
    }
}
