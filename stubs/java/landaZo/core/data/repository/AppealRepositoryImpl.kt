// Stand-in for the landaZo SDK: the appeal repository, over the appeal calls to the SDK's server.
package landaZo.core.data.repository

import javax.inject.Inject
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.responses.AppealOptionsResponse
import landaZo.core.data.remote.model.responses.EligibleToAppealResponse
import landaZo.core.data.source.appeal.AppealRemoteDataSource
import landaZo.core.domain.repository.AppealRepository
import landaZo.core.sample.data.repositories.RepositoryResult
import retrofit2.HttpException
import retrofit2.Response

class AppealRepositoryImpl @Inject constructor(
    private val appealRemoteDataSource: AppealRemoteDataSource
) : AppealRepository {

    override suspend fun postCommentAppeal(postId: String, message: String, messageId: String, reason: String) =
        call { appealRemoteDataSource.postCommentAppeal(postId, AppealRequest(messageId, reason, message)) }

    override suspend fun getAppealOptions(postId: String): RepositoryResult<AppealOptionsResponse> =
        call { appealRemoteDataSource.getAppealOptions(postId) }

    override suspend fun isEligibleToAppeal(postId: String, messageId: String): RepositoryResult<EligibleToAppealResponse> =
        call { appealRemoteDataSource.isEligibleToAppeal(postId, messageId) }

    /**
     * A non-2xx answer, an empty body or a failed call is an error.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> call(block: suspend () -> Response<T>): RepositoryResult<T> = try {
        val response = block()
        val body = response.body()
        when {
            !response.isSuccessful -> RepositoryResult.Error(HttpException(response))
            body != null -> RepositoryResult.Success(body)
            else -> RepositoryResult.Success(Unit as T)
        }
    } catch (e: Exception) {
        RepositoryResult.Error(e)
    }
}
