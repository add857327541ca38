// Stand-in for the landaZo SDK: what the SDK keeps on the device between screens (user, config, ads, A/B groups).
package landaZo.core.data.cache.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import landaZo.common.login.LoginStatus
import landaZo.core.data.api.service.AbTestGroupResponse
import landaZo.core.data.api.service.AdsConfigResponse
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config

private val GSON = Gson()

class UserLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : UserDataSourceContract.Local {
    private var user: User? = null
    private var ssoKey: String? = null

    override fun saveUser(user: User) {
        this.user = user
        user.id?.let { sharedPreferencesProvider.saveUserId(it) }
        sharedPreferencesProvider.saveIsUserRegistered(user.registered == true)
    }

    override fun getUser(): User? = user

    override fun saveUserSSOKey(key: String) {
        ssoKey = key
    }

    override fun getUserSSOKey(): String? = ssoKey

    override fun clear() {
        user = null
        ssoKey = null
    }
}

class ConfigLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : ConfigDataSourceContract.Local {
    override fun saveConfig(config: Config) = sharedPreferencesProvider.saveConfig(GSON.toJson(config))

    override fun getConfig(): Config? =
        sharedPreferencesProvider.config.takeIf { it.isNotEmpty() }?.let { GSON.fromJson(it, Config::class.java) }

    override fun clear() = sharedPreferencesProvider.removeConfig()
}

class AdsLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : AdsLocalDataSource {
    private val interstitialShown = mutableSetOf<String>()

    override fun saveAdsConfig(config: AdsConfigResponse) = sharedPreferencesProvider.saveAdConfig(GSON.toJson(config))

    override fun getAdsConfig(): AdsConfigResponse? =
        sharedPreferencesProvider.adConfig.takeIf { it.isNotEmpty() }
            ?.let { GSON.fromJson(it, AdsConfigResponse::class.java) }

    override fun markInterstitialShown(postId: String) {
        interstitialShown.add(postId)
    }

    override fun wasInterstitialShown(postId: String): Boolean = postId in interstitialShown

    override fun clear() {
        sharedPreferencesProvider.removeAdConfig()
        interstitialShown.clear()
    }
}

class AbTestGroupLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : AbTestGroupContract.Local {
    override fun saveAbTestGroups(groups: List<AbTestGroupResponse>) =
        sharedPreferencesProvider.saveAbTestGroups(GSON.toJson(groups))

    override fun getAbTestGroups(): List<AbTestGroupResponse> =
        sharedPreferencesProvider.abTestGroups.takeIf { it.isNotEmpty() }
            ?.let { GSON.fromJson<List<AbTestGroupResponse>>(it, object : TypeToken<List<AbTestGroupResponse>>() {}.type) }
            ?: emptyList()
}

class AuthorizationLocalDataSourceImpl : AuthorizationLocalDataSource {
    private val loginStatus = MutableLiveData(LoginStatus.GUEST)

    override fun observeLoginStatus(): LiveData<LoginStatus> = loginStatus

    override fun updateLoginStatus(status: LoginStatus) {
        loginStatus.postValue(status)
    }
}

class NotificationsLocalDataSourceImpl : NotificationsDataSourceContract.Local {
    private val counter = MutableLiveData<NotificationCounter>()

    override fun observeCounter(): LiveData<NotificationCounter> = counter

    override fun updateCounter(counter: NotificationCounter) {
        this.counter.postValue(counter)
    }
}
