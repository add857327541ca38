// Stand-in for the landaZo SDK: the base of the SDK's view models (post id, config, user, login, background work).
package landaZo.core.presentation.base

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.EnableLandscapeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.utils.logger.OWLogger

abstract class BaseViewModel(
    sharedPreferencesProvider: SharedPreferencesProvider,
    protected val authorizationRepository: AuthorizationRepository,
    protected val dispatchers: DispatchersProvider,
    private val getConfigUseCase: GetConfigUseCase,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    @get:JvmName("sharedPreferences")
    internal val sharedPreferencesProvider: SharedPreferencesProvider = sharedPreferencesProvider

    @Inject
    lateinit var logoutUseCase: LogoutUseCase

    @get:JvmName("sendEvent")
    @Inject
    lateinit var sendEventUseCase: SendEventUseCase

    @Inject
    lateinit var sendErrorEventUseCase: SendErrorEventUseCase

    @get:JvmName("errorEvents")
    @Inject
    lateinit var errorEventCreator: ErrorEventCreator

    @Inject
    lateinit var userUseCase: GetUserUseCase

    @Inject
    lateinit var enableLandscapeUseCase: EnableLandscapeUseCase

    @get:JvmName("postId")
    var currentPostId: String = ""
        private set

    @get:JvmName("config")
    val configLiveData = MutableLiveData<Config>()

    @get:JvmName("user")
    val userLiveData = MutableLiveData<User>()

    /**
     * The publisher's brand colour, for buttons and links that follow it.
     */
    val brandColorLiveData = MutableLiveData<Int>()

    /**
     * The publisher's brand colour, for toolbars that follow it. Without one, showDefaultToolbarLiveData
     * fires and the default (white) toolbar shows.
     */
    val notificationIconColorLiveData = MutableLiveData<Int>()

    val showDefaultToolbarLiveData = MutableLiveData<Unit>()

    /**
     * Whether the spot lets only registered users post.
     */
    val policyForceRegisterLiveData = MutableLiveData<Boolean>()

    /**
     * How often, in seconds, the server wants to hear that the user is still typing.
     */
    val notifyTypingIntervalSecLiveData = MutableLiveData<Long>()

    private val _errorLiveData = MutableLiveData<LiveEvent<Throwable>>()

    private val _loginStatusObserver = androidx.lifecycle.Observer<LoginStatus> { refreshUser() }

    init {
        getConfigUseCase.getExistConfig().let { if (it is LandaZoResponse.Success) postConfig(it.data) }
    }

    fun getCurrentPostId(): String = currentPostId

    fun getConfigLiveData(): MutableLiveData<Config> = configLiveData

    fun getUserLiveData(): MutableLiveData<User> = userLiveData

    fun getSharedPreferencesProvider(): SharedPreferencesProvider = sharedPreferencesProvider

    fun getSendEventUseCase(): SendEventUseCase = sendEventUseCase

    fun getErrorEventCreator(): ErrorEventCreator = errorEventCreator

    /**
     * Binds this view model to a conversation; the config and user are (re)read for it.
     */
    fun setupPostId(postId: String) {
        currentPostId = postId
        onPostIdSetup(postId)
    }

    protected open fun onPostIdSetup(postId: String) {
        loadConfig()
        refreshUser()
    }

    /**
     * Keeps the user shown up to date with the login status.
     */
    fun observeLoginLiveData(owner: LifecycleOwner) {
        authorizationRepository.observeLoginStatus().observe(owner, _loginStatusObserver)
    }

    /**
     * Failures of this view model's work, as dialogs, are not shown by default.
     */
    fun observeErrorHandling(owner: LifecycleOwner) {
        _errorLiveData.observe(owner) { event ->
            event.getContentIfNotHandled()?.let { OWLogger.w("Error shown to the user: ${it.message}", it) }
        }
    }

    protected fun loadConfig() {
        execute {
            val spotId = sharedPreferencesProvider.spotId
            when (val response = getConfigUseCase.getConfig(GetConfigUseCase.InParams(spotId, currentPostId))) {
                is LandaZoResponse.Success -> postConfig(response.data)
                is LandaZoResponse.Error -> onError(response.error)
            }
        }
    }

    private fun postConfig(config: Config) {
        configLiveData.postValue(config)
        policyForceRegisterLiveData.postValue(config.init?.policyForceRegister == true)
        config.init?.notifyTypingIntervalSec?.let { notifyTypingIntervalSecLiveData.postValue(it) }
        val brandColor = config.init?.brandColor?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }
        if (brandColor != null) {
            brandColorLiveData.postValue(brandColor)
            notificationIconColorLiveData.postValue(brandColor)
        } else {
            showDefaultToolbarLiveData.postValue(Unit)
        }
    }

    protected fun refreshUser() {
        userUseCase.execute()?.let { userLiveData.postValue(it) }
        execute {
            when (val response = userUseCase.fetch()) {
                is LandaZoResponse.Success -> userLiveData.postValue(response.data)
                is LandaZoResponse.Error -> OWLogger.w("User not read", response.error)
            }
        }
    }

    fun logout() {
        execute {
            logoutUseCase.execute()
            refreshUser()
        }
    }

    fun isLandscapeEnabled(): Boolean = enableLandscapeUseCase.isEnabled()

    fun getString(resId: Int): String = resourceProvider.getString(resId)

    /**
     * Runs a piece of the view model's work in the background; a failure is logged and kept for
     * the screen rather than crashing it.
     */
    fun execute(block: suspend () -> Unit): Job = viewModelScope.launch(dispatchers.io) {
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Runs the work in the background, handing a network failure and any other failure to their
     * own handlers.
     */
    fun execute(
        block: suspend () -> Unit,
        onError: (Throwable) -> Unit,
        onNetworkError: (Throwable) -> Unit
    ): Job = viewModelScope.launch(dispatchers.io) {
        try {
            block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: java.io.IOException) {
            onNetworkError(e)
        } catch (e: Exception) {
            onError(e)
        }
    }

    protected open fun onError(error: Throwable) {
        OWLogger.e("View model work failed: ${error.message}", error)
        _errorLiveData.postValue(LiveEvent(error))
    }
}
