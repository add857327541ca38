/*
 * Declares suspend calls for appealing a comment on a post: loading the appeal options, checking
 * whether a message may be appealed, and posting the appeal, each wrapped in a RepositoryResult.
 */
package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.AppealOptionsResponse
import landaZo.core.data.remote.model.responses.EligibleToAppealResponse
import landaZo.core.sample.data.repositories.RepositoryResult

interface AppealRepository {

    /**
     * Carries both the free-text message and a reason string for the appeal, and yields only
     * success or failure with no payload.
     */
    suspend fun postCommentAppeal(postId: String, message: String, messageId: String, reason: String): RepositoryResult<Unit>
    suspend fun getAppealOptions(postId: String): RepositoryResult<AppealOptionsResponse>
    suspend fun isEligibleToAppeal(postId: String, messageId: String): RepositoryResult<EligibleToAppealResponse>
}
