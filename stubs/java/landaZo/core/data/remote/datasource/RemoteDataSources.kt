// Stand-in for the landaZo SDK: the data sources that talk to the SDK's server through its Retrofit services.
package landaZo.core.data.remote.datasource

import javax.inject.Inject
import landaZo.common.model.ConversationCounters
import landaZo.core.data.api.service.AbTestGroupResponse
import landaZo.core.data.api.service.AdService
import landaZo.core.data.api.service.AdsConfigResponse
import landaZo.core.data.api.service.AnalyticsEventRequest
import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.api.service.AuthResponse
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.CommentService
import landaZo.core.data.api.service.ConversationCountersRequest
import landaZo.core.data.api.service.ConversationService
import landaZo.core.data.api.service.MarkNotificationReadRequest
import landaZo.core.data.api.service.NotificationsService
import landaZo.core.data.api.service.ProfileResponse
import landaZo.core.data.api.service.ProfileService
import landaZo.core.data.api.service.SSOCompleteRequest
import landaZo.core.data.api.service.SSOStartRequest
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.ads.AdsRemoteDataSource
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource
import landaZo.core.data.source.comment.CommentRemoteDataSource
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.conversation.ConversationRemoteDataSource
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.data.source.profile.ProfileDataSourceContract
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config

class UserRemoteDataSourceImpl @Inject constructor(
    private val authorizationService: AuthorizationService
) : UserDataSourceContract.Remote {
    override suspend fun getUser(): User = authorizationService.getUser()
}

class ConfigRemoteDataSourceImpl @Inject constructor(
    private val authorizationService: AuthorizationService
) : ConfigDataSourceContract.Remote {
    override suspend fun getConfig(spotId: String): Config = authorizationService.getConfig(spotId)
}

class AuthorizationRemoteDataSourceImpl @Inject constructor(
    private val authorizationService: AuthorizationService
) : AuthorizationRemoteDataSource {
    override suspend fun login(): AuthResponse = authorizationService.login()

    override suspend fun logout() {
        authorizationService.logout()
    }

    override suspend fun startSSO(secret: String?): StartSSORemote =
        authorizationService.startSSO(SSOStartRequest(secret))

    override suspend fun completeSSO(codeB: String): CompleteSSORemote =
        authorizationService.completeSSO(SSOCompleteRequest(codeB))
}

class CommentRemoteDataSourceImpl @Inject constructor(
    private val commentService: CommentService
) : CommentRemoteDataSource {
    override suspend fun createComment(postId: String, request: CreateCommentRequest): Comment =
        commentService.createComment(postId, request)

    override suspend fun editComment(postId: String, request: EditCommentRequest): Comment =
        commentService.editComment(postId, request)

    override suspend fun deleteComment(postId: String, request: ActionCommentRequest) {
        commentService.deleteComment(postId, request).throwIfFailed()
    }

    override suspend fun commentStatus(postId: String, commentId: String): Map<String, String> =
        commentService.commentStatus(postId, commentId)

    override suspend fun rankComment(postId: String, request: RankCommentRequest) =
        commentService.rankComment(postId, request)

    override suspend fun reportComment(postId: String, request: ActionCommentRequest) =
        commentService.reportComment(postId, request)

    override suspend fun getShareLink(postId: String, request: ActionCommentRequest) =
        commentService.shareLink(postId, request)

    override suspend fun typingComment(postId: String, request: TypingCommentRequest) {
        commentService.typing(postId, request).throwIfFailed()
    }

    override suspend fun muteUser(postId: String, request: MuteUserRequest) {
        commentService.muteUser(postId, request).throwIfFailed()
    }

    override suspend fun cloudinarySign(postId: String, request: CloudinaryLoginRequest) =
        commentService.cloudinarySign(postId, request)
}

class ConversationRemoteDataSourceImpl @Inject constructor(
    private val conversationService: ConversationService
) : ConversationRemoteDataSource {
    override suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation =
        conversationService.readConversation(postId, request)

    override suspend fun getConversationCounters(conversationIds: List<String>): Map<String, ConversationCounters> =
        conversationService.getConversationCounters(ConversationCountersRequest(conversationIds))

    override suspend fun getRealtimeData(postId: String): RealtimeData = conversationService.getRealtimeData(postId)
}

class NotificationsRemoteDataSourceImpl @Inject constructor(
    private val notificationsService: NotificationsService
) : NotificationsDataSourceContract.Remote {
    override suspend fun getCounter(): NotificationCounter = notificationsService.getCounter()

    override suspend fun getNotifications(offset: Int): List<Notification> =
        notificationsService.getNotifications(offset)

    override suspend fun markAsRead(entityId: String) {
        notificationsService.markAsRead(MarkNotificationReadRequest(entityId)).throwIfFailed()
    }
}

class ProfileRemoteDataSourceImpl @Inject constructor(
    private val profileService: ProfileService
) : ProfileDataSourceContract.Remote {
    override suspend fun getProfile(userId: String): ProfileResponse = profileService.getProfile(userId)

    override suspend fun follow(userId: String) {
        profileService.follow(userId).throwIfFailed()
    }

    override suspend fun unfollow(userId: String) {
        profileService.unfollow(userId).throwIfFailed()
    }

    override suspend fun getPosts(userId: String, offset: Int): Conversation = profileService.getPosts(userId, offset)

    override suspend fun singleUseToken(): String? = profileService.singleUseToken().token
}

class AnalyticsRemoteDataSourceImpl @Inject constructor(
    private val analyticsService: AnalyticsService
) : AnalyticsRemoteDataSource {
    override suspend fun sendEvent(event: AnalyticsEventRequest) {
        analyticsService.sendEvent(event).throwIfFailed()
    }
}

class AdsRemoteDataSourceImpl @Inject constructor(
    private val adService: AdService
) : AdsRemoteDataSource {
    override suspend fun getAdsConfig(): AdsConfigResponse = adService.getAdsConfig()
}

class AbTestGroupsRemoteDataSourceImpl @Inject constructor(
    private val adService: AdService
) : AbTestGroupContract.Remote {
    override suspend fun getAbTestGroups(): List<AbTestGroupResponse> = adService.getAbTestGroups()
}

/**
 * Calls answered without a body still fail on an error status.
 */
internal fun retrofit2.Response<*>.throwIfFailed() {
    if (!isSuccessful) throw retrofit2.HttpException(this)
}
