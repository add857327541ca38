// Stand-in for the landaZo SDK: the appeal calls to the SDK's server.
package landaZo.core.data.remote.datasource

import javax.inject.Inject
import landaZo.core.data.api.service.AppealService
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.source.appeal.AppealRemoteDataSource

class AppealRemoteDataSourceImpl @Inject constructor(
    private val appealService: AppealService
) : AppealRemoteDataSource {
    override suspend fun getAppealOptions(postId: String) = appealService.getAppealOptions(postId)

    override suspend fun postCommentAppeal(postId: String, appealRequest: AppealRequest) =
        appealService.postCommentAppeal(postId, appealRequest)

    override suspend fun isEligibleToAppeal(postId: String, messageId: String) =
        appealService.isEligibleToAppeal(postId, messageId)
}
