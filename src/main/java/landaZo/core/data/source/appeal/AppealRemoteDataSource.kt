/*
 * Declares the suspending remote calls for appeals on a post: fetching options, submitting a
 * comment appeal, and checking eligibility for a message. Results come back as raw Retrofit
 * responses, so callers check the status before reading bodies.
 */
package landaZo.core.data.source.appeal

import retrofit2.Response
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.responses.AppealOptionsResponse
import landaZo.core.data.remote.model.responses.EligibleToAppealResponse

interface AppealRemoteDataSource {

    suspend fun getAppealOptions(postId: String): Response<AppealOptionsResponse>

    suspend fun postCommentAppeal(postId: String, appealRequest: AppealRequest): Response<Unit>

    suspend fun isEligibleToAppeal(postId: String, messageId: String): Response<EligibleToAppealResponse>
}
