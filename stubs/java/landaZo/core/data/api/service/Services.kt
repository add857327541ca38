// Stand-in for the landaZo SDK: the SDK server's HTTP API, as the stand-in server in stubs/backend answers it.
package landaZo.core.data.api.service

import landaZo.common.model.ConversationCounters
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.AppealRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.AppealOptionsResponse
import landaZo.core.data.remote.model.responses.CloudinarySignResponse
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.EligibleToAppealResponse
import landaZo.core.data.remote.model.responses.RankCommentResponse
import landaZo.core.data.remote.model.responses.ReportCommentResponse
import landaZo.core.data.remote.model.responses.ShareLinkResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A guest session: the token every later request carries, and the user it belongs to.
 */
data class AuthResponse(val token: String, val user: User)

data class SSOStartRequest(val secret: String?)

data class SSOCompleteRequest(val codeB: String)

data class ConversationCountersRequest(val conversationIds: List<String>)

data class AnalyticsEventRequest(
    val type: String,
    val postId: String?,
    val messageId: String?,
    val relatedMessageId: String?,
    val targetType: String?,
    val count: Int?,
    val pageViewId: String,
    val userId: String,
    val customBiData: Map<String, String>?
)

data class MarkNotificationReadRequest(val entityId: String)

data class ProfileResponse(val user: User? = null, val followers: Int = 0, val following: Int = 0)

data class SingleUseTokenResponse(val token: String? = null)

data class AdsConfigResponse(val tags: List<String> = emptyList(), val interstitialEnabled: Boolean = false)

data class AbTestGroupResponse(val testName: String = "", val group: String = "")

interface AuthorizationService {
    @GET("config/{spotId}")
    suspend fun getConfig(@Path("spotId") spotId: String): Config

    @POST("user/login")
    suspend fun login(): AuthResponse

    @GET("user/data")
    suspend fun getUser(): User

    @POST("user/logout")
    suspend fun logout(): Response<Unit>

    @POST("user/sso/start")
    suspend fun startSSO(@Body request: SSOStartRequest): StartSSORemote

    @POST("user/sso/complete")
    suspend fun completeSSO(@Body request: SSOCompleteRequest): CompleteSSORemote
}

interface ConversationService {
    @POST("conversation/{postId}/read")
    suspend fun readConversation(@Path("postId") postId: String, @Body request: ReadConversationRequest): Conversation

    @POST("conversation/counters")
    suspend fun getConversationCounters(@Body request: ConversationCountersRequest): Map<String, ConversationCounters>

    @GET("conversation/{postId}/realtime")
    suspend fun getRealtimeData(@Path("postId") postId: String): RealtimeData
}

interface CommentService {
    @POST("conversation/{postId}/comment")
    suspend fun createComment(@Path("postId") postId: String, @Body request: CreateCommentRequest): Comment

    @POST("conversation/{postId}/comment/edit")
    suspend fun editComment(@Path("postId") postId: String, @Body request: EditCommentRequest): Comment

    @POST("conversation/{postId}/comment/delete")
    suspend fun deleteComment(@Path("postId") postId: String, @Body request: ActionCommentRequest): Response<Unit>

    @GET("conversation/{postId}/comment/{messageId}/status")
    suspend fun commentStatus(@Path("postId") postId: String, @Path("messageId") messageId: String): Map<String, String>

    @POST("conversation/{postId}/comment/rank")
    suspend fun rankComment(@Path("postId") postId: String, @Body request: RankCommentRequest): RankCommentResponse

    @POST("conversation/{postId}/comment/report")
    suspend fun reportComment(@Path("postId") postId: String, @Body request: ActionCommentRequest): ReportCommentResponse

    @POST("conversation/{postId}/comment/share")
    suspend fun shareLink(@Path("postId") postId: String, @Body request: ActionCommentRequest): ShareLinkResponse

    @POST("conversation/{postId}/typing")
    suspend fun typing(@Path("postId") postId: String, @Body request: TypingCommentRequest): Response<Unit>

    @POST("conversation/{postId}/mute")
    suspend fun muteUser(@Path("postId") postId: String, @Body request: MuteUserRequest): Response<Unit>

    @POST("conversation/{postId}/image/sign")
    suspend fun cloudinarySign(@Path("postId") postId: String, @Body request: CloudinaryLoginRequest): CloudinarySignResponse
}

interface NotificationsService {
    @GET("notifications/count")
    suspend fun getCounter(): NotificationCounter

    @GET("notifications")
    suspend fun getNotifications(@Query("offset") offset: Int): List<Notification>

    @POST("notifications/read")
    suspend fun markAsRead(@Body request: MarkNotificationReadRequest): Response<Unit>
}

interface AnalyticsService {
    @POST("analytics/event")
    suspend fun sendEvent(@Body event: AnalyticsEventRequest): Response<Unit>
}

interface ProfileService {
    @GET("profile/{userId}")
    suspend fun getProfile(@Path("userId") userId: String): ProfileResponse

    @POST("profile/{userId}/follow")
    suspend fun follow(@Path("userId") userId: String): Response<Unit>

    @POST("profile/{userId}/unfollow")
    suspend fun unfollow(@Path("userId") userId: String): Response<Unit>

    @GET("profile/{userId}/posts")
    suspend fun getPosts(@Path("userId") userId: String, @Query("offset") offset: Int): Conversation

    @POST("user/token/single-use")
    suspend fun singleUseToken(): SingleUseTokenResponse
}

interface AdService {
    @GET("ads/config")
    suspend fun getAdsConfig(): AdsConfigResponse

    @GET("ads/abtests")
    suspend fun getAbTestGroups(): List<AbTestGroupResponse>
}

interface AppealService {
    @GET("conversation/{postId}/appeal/options")
    suspend fun getAppealOptions(@Path("postId") postId: String): Response<AppealOptionsResponse>

    @POST("conversation/{postId}/appeal")
    suspend fun postCommentAppeal(@Path("postId") postId: String, @Body request: AppealRequest): Response<Unit>

    @GET("conversation/{postId}/appeal/{messageId}/eligible")
    suspend fun isEligibleToAppeal(
        @Path("postId") postId: String,
        @Path("messageId") messageId: String
    ): Response<EligibleToAppealResponse>
}
