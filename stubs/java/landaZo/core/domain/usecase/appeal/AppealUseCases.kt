// Stand-in for the landaZo SDK: use cases of appealing a rejected comment.
package landaZo.core.domain.usecase.appeal

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.AppealRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.models.ReportType
import landaZo.core.sample.data.repositories.RepositoryResult
import landaZo.core.sample.usecase.UseCaseResponse

internal class GetAppealOptionsUseCase @Inject constructor(private val appealRepository: AppealRepository) {
    class InParams(val postId: String)

    /**
     * The reasons the server lets the author appeal with; types it names that the SDK doesn't know
     * are left out.
     */
    suspend fun execute(params: InParams): Flow<UseCaseResponse<List<ReportReason>>> = flow {
        emit(UseCaseResponse.Loading)
        when (val result = appealRepository.getAppealOptions(params.postId)) {
            is RepositoryResult.Success -> emit(
                UseCaseResponse.Success(
                    result.data.reasons.mapNotNull { reason ->
                        ReportType.values().firstOrNull { it.value() == reason.type }
                            ?.let { ReportReason(it, reason.requiredAdditionalInfo) }
                    }
                )
            )
            is RepositoryResult.Error -> emit(UseCaseResponse.Failure(exception = result.exception))
        }
    }
}

internal class IsEligibleToAppealUseCase @Inject constructor(private val appealRepository: AppealRepository) {
    class InParams(val postId: String, val messageId: String)

    suspend fun execute(params: InParams): Flow<UseCaseResponse<Boolean>> = flow {
        emit(UseCaseResponse.Loading)
        when (val result = appealRepository.isEligibleToAppeal(params.postId, params.messageId)) {
            is RepositoryResult.Success -> emit(UseCaseResponse.Success(result.data.canAppeal))
            is RepositoryResult.Error -> emit(UseCaseResponse.Failure(exception = result.exception))
        }
    }
}

internal class PostCommentAppealUseCase @Inject constructor(
    private val appealRepository: AppealRepository,
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    class InParams(val postId: String, val message: String, val messageId: String, val reason: String)

    suspend fun execute(params: InParams): Flow<UseCaseResponse<Unit>> = flow {
        emit(UseCaseResponse.Loading)
        when (val result = appealRepository.postCommentAppeal(params.postId, params.message, params.messageId, params.reason)) {
            is RepositoryResult.Success -> {
                // The kept comment now tells of its appeal, as the server's does, for its clarity screen opened again.
                commentRepository.findComment(params.messageId)?.let { it.hasAppealed = true; commentRepository.updateCommentLocally(params.postId, it) }
                emit(UseCaseResponse.Success(Unit))
            }
            is RepositoryResult.Error -> emit(UseCaseResponse.Failure(exception = result.exception))
        }
    }
}
