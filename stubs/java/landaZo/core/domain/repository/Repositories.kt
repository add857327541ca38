// Stand-in for the landaZo SDK: the repositories the SDK's use cases read and write through.
package landaZo.core.domain.repository

import androidx.lifecycle.LiveData
import landaZo.common.login.LoginStatus
import landaZo.common.model.ConversationCounters
import landaZo.core.data.api.service.AbTestGroupResponse
import landaZo.core.data.api.service.AdsConfigResponse
import landaZo.core.data.api.service.AnalyticsEventRequest
import landaZo.core.data.api.service.AuthResponse
import landaZo.core.data.api.service.ProfileResponse
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config

interface AuthorizationRepository {
    /**
     * Starts a session on the server: a guest one until SSO completes.
     */
    suspend fun login(): LandaZoResponse<AuthResponse>
    suspend fun logout(): LandaZoResponse<Unit>
    suspend fun startSSO(secret: String?): LandaZoResponse<StartSSORemote>
    suspend fun completeSSO(codeA: String, codeB: String): LandaZoResponse<CompleteSSORemote>
    fun observeLoginStatus(): LiveData<LoginStatus>
    fun getLoginStatus(): LoginStatus
    fun updateLoginStatus(status: LoginStatus)
}

interface ConfigRepository {
    suspend fun getConfig(spotId: String, forceRefresh: Boolean = false): LandaZoResponse<Config>
    fun getExistConfig(): LandaZoResponse<Config>
    fun clear()
}

interface UserRepository {
    suspend fun fetchUser(): LandaZoResponse<User>
    fun saveUser(user: User)
    fun getUser(): User?
    fun saveUserSSOKey(key: String)
    fun getUserSSOKey(): String?
    fun clear()
}

interface ConversationRepository {
    suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation
    suspend fun getConversationCounters(conversationIds: List<String>): Map<String, ConversationCounters>
    suspend fun getRealtimeData(postId: String): RealtimeData
}

interface AdsRepository {
    suspend fun getAdsConfig(): LandaZoResponse<AdsConfigResponse>
    fun markInterstitialShown(postId: String)
    fun wasInterstitialShown(postId: String): Boolean
    fun clear()
}

interface AbTestGroupsRepository {
    suspend fun fetchAbTestGroups(): LandaZoResponse<List<AbTestGroupResponse>>
    fun getAbTestGroups(): List<AbTestGroupResponse>
    fun updateAbTestGroup(testName: String, group: String)
}

interface AnalyticsRepository {
    suspend fun sendEvent(event: AnalyticsEventRequest)
}

interface NotificationsRepository {
    fun observeCounter(): LiveData<NotificationCounter>
    suspend fun refreshCounter(): LandaZoResponse<NotificationCounter>
    suspend fun getNotifications(offset: Int): List<Notification>
    suspend fun markAsRead(entityId: String)
}

interface ProfileRepository {
    suspend fun getProfile(userId: String): LandaZoResponse<ProfileResponse>
    suspend fun follow(userId: String): LandaZoResponse<Unit>
    suspend fun unfollow(userId: String): LandaZoResponse<Unit>
    suspend fun getPosts(userId: String, offset: Int): LandaZoResponse<Conversation>
    suspend fun singleUseToken(): LandaZoResponse<String?>
}
