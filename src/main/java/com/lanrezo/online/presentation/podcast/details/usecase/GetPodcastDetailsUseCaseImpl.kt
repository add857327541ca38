/*
 * Loads a show's details through the articles API, suspending on its Rx response and reporting the
 * outcome as a Result.
 */
package com.lanrezo.online.presentation.podcast.details.usecase

import android.annotation.SuppressLint
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.article.content.PodcastDetailsContent
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi
import kotlinx.coroutines.rx2.await
import kotlin.coroutines.cancellation.CancellationException

@SuppressLint("CheckResult")
class GetPodcastDetailsUseCaseImpl : GetPodcastDetailsUseCase {

    /**
     * The API is fetched lazily from the global dependency resolver on the first invoke, so the
     * resolver must be ready by then rather than at construction.
     */
    private val articlesApi: MolChannelArticlesApi by lazy { DependencyResolverImpl.getInstance().apiManager.almeLiaApi }

    override suspend operator fun invoke(seriesId: String): Result<PodcastDetailsContent> {
        return try {
            // await suspends until the Rx source delivers its value, and rethrows an error from
            // the source as an exception for the catches below.
            articlesApi.getShowDetails(seriesId).await().let {
                Result.success(it)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other Exception becomes a failure Result; coroutine cancellation is rethrown. Errors
            // are not caught and still propagate.
            Result.failure(e)
        }
    }
}
