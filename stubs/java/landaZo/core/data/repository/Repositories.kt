// Stand-in for the landaZo SDK: the repositories, over the remote and local data sources.
package landaZo.core.data.repository

import androidx.lifecycle.LiveData
import javax.inject.Inject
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
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.data.source.ads.AdsRemoteDataSource
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.conversation.ConversationRemoteDataSource
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.data.source.profile.ProfileDataSourceContract
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AbTestGroupsRepository
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.repository.NotificationsRepository
import landaZo.core.domain.repository.ProfileRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.sample.data.repositories.BaseRepository

/**
 * Tells whether data fetched at some time is still fresh.
 */
class ValidationTimeHandler {
    private val fetchTimes = HashMap<String, Long>()

    fun markFetched(key: String) {
        fetchTimes[key] = System.currentTimeMillis()
    }

    fun isValid(key: String, validityMillis: Long = DEFAULT_VALIDITY_MILLIS): Boolean =
        fetchTimes[key]?.let { System.currentTimeMillis() - it < validityMillis } ?: false

    fun invalidate(key: String) {
        fetchTimes.remove(key)
    }

    companion object {
        private const val DEFAULT_VALIDITY_MILLIS = 60 * 60 * 1000L
    }
}

class AuthorizationRepositoryImpl @Inject constructor(
    private val authorizationRemoteDataSource: AuthorizationRemoteDataSource,
    private val authorizationLocalDataSource: AuthorizationLocalDataSource
) : BaseRepository(), AuthorizationRepository {

    override suspend fun login(): LandaZoResponse<AuthResponse> = safeCall { authorizationRemoteDataSource.login() }

    override suspend fun logout(): LandaZoResponse<Unit> = safeCall {
        authorizationRemoteDataSource.logout()
        updateLoginStatus(LoginStatus.GUEST)
    }

    override suspend fun startSSO(secret: String?): LandaZoResponse<StartSSORemote> =
        safeCall { authorizationRemoteDataSource.startSSO(secret) }

    override suspend fun completeSSO(codeA: String, codeB: String): LandaZoResponse<CompleteSSORemote> =
        safeCall { authorizationRemoteDataSource.completeSSO(codeB) }

    override fun observeLoginStatus(): LiveData<LoginStatus> = authorizationLocalDataSource.observeLoginStatus()

    override fun getLoginStatus(): LoginStatus =
        authorizationLocalDataSource.observeLoginStatus().value ?: LoginStatus.GUEST

    override fun updateLoginStatus(status: LoginStatus) = authorizationLocalDataSource.updateLoginStatus(status)
}

class ConfigRepositoryImpl @Inject constructor(
    private val configLocalDataSource: ConfigDataSourceContract.Local,
    private val configRemoteDataSource: ConfigDataSourceContract.Remote,
    private val validationTimeHandler: ValidationTimeHandler
) : BaseRepository(), ConfigRepository {

    @Volatile
    private var config: Config? = null

    override suspend fun getConfig(spotId: String, forceRefresh: Boolean): LandaZoResponse<Config> {
        val cached = config
        if (cached != null && !forceRefresh && validationTimeHandler.isValid(KEY_CONFIG)) {
            return LandaZoResponse.Success(cached)
        }
        val response = safeCall { configRemoteDataSource.getConfig(spotId) }
        if (response is LandaZoResponse.Success) {
            config = response.data
            configLocalDataSource.saveConfig(response.data)
            validationTimeHandler.markFetched(KEY_CONFIG)
        }
        return response
    }

    override fun getExistConfig(): LandaZoResponse<Config> =
        (config ?: configLocalDataSource.getConfig())?.let { LandaZoResponse.Success(it) }
            ?: LandaZoResponse.Error(IllegalStateException("The spot config has not been loaded"))

    override fun clear() {
        config = null
        configLocalDataSource.clear()
        validationTimeHandler.invalidate(KEY_CONFIG)
    }

    private companion object {
        const val KEY_CONFIG = "config"
    }
}

class UserRepositoryImpl @Inject constructor(
    private val userRemoteDataSource: UserDataSourceContract.Remote,
    private val userLocalDataSource: UserDataSourceContract.Local
) : BaseRepository(), UserRepository {

    override suspend fun fetchUser(): LandaZoResponse<User> = safeCall {
        userRemoteDataSource.getUser().also { userLocalDataSource.saveUser(it) }
    }

    override fun saveUser(user: User) = userLocalDataSource.saveUser(user)

    override fun getUser(): User? = userLocalDataSource.getUser()

    override fun saveUserSSOKey(key: String) = userLocalDataSource.saveUserSSOKey(key)

    override fun getUserSSOKey(): String? = userLocalDataSource.getUserSSOKey()

    override fun clear() = userLocalDataSource.clear()
}

class ConversationRepositoryImpl @Inject constructor(
    private val conversationRemoteDataSource: ConversationRemoteDataSource
) : ConversationRepository {

    override suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation =
        conversationRemoteDataSource.readConversation(postId, request)

    override suspend fun getConversationCounters(conversationIds: List<String>): Map<String, ConversationCounters> =
        conversationRemoteDataSource.getConversationCounters(conversationIds)

    override suspend fun getRealtimeData(postId: String): RealtimeData =
        conversationRemoteDataSource.getRealtimeData(postId)
}

class AdsRepositoryImpl @Inject constructor(
    private val adsRemoteDataSource: AdsRemoteDataSource,
    private val adsLocalDataSource: AdsLocalDataSource,
    private val validationTimeHandler: ValidationTimeHandler
) : BaseRepository(), AdsRepository {

    override suspend fun getAdsConfig(): LandaZoResponse<AdsConfigResponse> {
        val cached = adsLocalDataSource.getAdsConfig()
        if (cached != null && validationTimeHandler.isValid(KEY_ADS)) return LandaZoResponse.Success(cached)
        val response = safeCall { adsRemoteDataSource.getAdsConfig() }
        if (response is LandaZoResponse.Success) {
            adsLocalDataSource.saveAdsConfig(response.data)
            validationTimeHandler.markFetched(KEY_ADS)
        }
        return response
    }

    override fun markInterstitialShown(postId: String) = adsLocalDataSource.markInterstitialShown(postId)

    override fun wasInterstitialShown(postId: String): Boolean = adsLocalDataSource.wasInterstitialShown(postId)

    override fun clear() {
        adsLocalDataSource.clear()
        validationTimeHandler.invalidate(KEY_ADS)
    }

    private companion object {
        const val KEY_ADS = "ads"
    }
}

class AbTestGroupRepositoryImpl @Inject constructor(
    private val abTestGroupRemoteDataSource: AbTestGroupContract.Remote,
    private val abTestGroupLocalDataSource: AbTestGroupContract.Local
) : BaseRepository(), AbTestGroupsRepository {

    override suspend fun fetchAbTestGroups(): LandaZoResponse<List<AbTestGroupResponse>> {
        val response = safeCall { abTestGroupRemoteDataSource.getAbTestGroups() }
        if (response is LandaZoResponse.Success) abTestGroupLocalDataSource.saveAbTestGroups(response.data)
        return response
    }

    override fun getAbTestGroups(): List<AbTestGroupResponse> = abTestGroupLocalDataSource.getAbTestGroups()

    override fun updateAbTestGroup(testName: String, group: String) {
        val groups = getAbTestGroups().filter { it.testName != testName } + AbTestGroupResponse(testName, group)
        abTestGroupLocalDataSource.saveAbTestGroups(groups)
    }
}

class AnalyticsRepositoryImpl @Inject constructor(
    private val analyticsRemoteDataSource: AnalyticsRemoteDataSource
) : AnalyticsRepository {
    override suspend fun sendEvent(event: AnalyticsEventRequest) = analyticsRemoteDataSource.sendEvent(event)
}

class NotificationsRepositoryImpl @Inject constructor(
    private val notificationsLocalDataSource: NotificationsDataSourceContract.Local,
    private val notificationsRemoteDataSource: NotificationsDataSourceContract.Remote
) : BaseRepository(), NotificationsRepository {

    override fun observeCounter(): LiveData<NotificationCounter> = notificationsLocalDataSource.observeCounter()

    override suspend fun refreshCounter(): LandaZoResponse<NotificationCounter> {
        val response = safeCall { notificationsRemoteDataSource.getCounter() }
        if (response is LandaZoResponse.Success) notificationsLocalDataSource.updateCounter(response.data)
        return response
    }

    override suspend fun getNotifications(offset: Int): List<Notification> =
        notificationsRemoteDataSource.getNotifications(offset)

    override suspend fun markAsRead(entityId: String) {
        notificationsRemoteDataSource.markAsRead(entityId)
        refreshCounter()
    }
}

class ProfileRepositoryImpl @Inject constructor(
    private val profileRemoteDataSource: ProfileDataSourceContract.Remote
) : BaseRepository(), ProfileRepository {
    override suspend fun getProfile(userId: String): LandaZoResponse<ProfileResponse> =
        safeCall { profileRemoteDataSource.getProfile(userId) }

    override suspend fun follow(userId: String): LandaZoResponse<Unit> = safeCall { profileRemoteDataSource.follow(userId) }

    override suspend fun unfollow(userId: String): LandaZoResponse<Unit> =
        safeCall { profileRemoteDataSource.unfollow(userId) }

    override suspend fun getPosts(userId: String, offset: Int): LandaZoResponse<Conversation> =
        safeCall { profileRemoteDataSource.getPosts(userId, offset) }

    override suspend fun singleUseToken(): LandaZoResponse<String?> = safeCall { profileRemoteDataSource.singleUseToken() }
}
