// Stand-in for the landaZo SDK: runs the SDK manager's calls (init, SSO, status, counters, app events) in the background.
package landaZo.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.login.LoginStatus
import landaZo.common.model.CompleteSSOResponse
import landaZo.common.model.ConversationCounters
import landaZo.common.model.StartSSOResponse
import landaZo.common.model.UserStatusResponse
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.usecase.CompleteSSOUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationCountersUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.LoadAdIdUseCase
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.StartSSOUseCase
import landaZo.core.utils.coroutine.DispatchersProvider

internal class LandaZoCoroutineScope(
    private val startSSOUseCase: StartSSOUseCase,
    private val completeSSOUseCase: CompleteSSOUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    private val getConversationCountersUseCase: GetConversationCountersUseCase,
    private val sendEventUseCase: SendEventUseCase,
    private val sendErrorEventUseCase: SendErrorEventUseCase,
    private val errorEventCreator: ErrorEventCreator,
    private val logoutUseCase: LogoutUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val loadAdIdUseCase: LoadAdIdUseCase,
    private val dispatchers: DispatchersProvider,
    private val resetLocalSessionDataUseCase: ResetLocalSessionDataUseCase,
    private val additionalConfigurationProvider: AdditionalConfigurationProvider
) {
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    /**
     * The outcome of the last init: null while it runs, then whether the SDK may be used.
     */
    private var availability: LandaZoResponse<Unit>? = null
    private val waiting = mutableListOf<(LandaZoResponse<Unit>) -> Unit>()

    /**
     * Loads the spot's configuration and opens a session (a guest one until SSO).
     */
    fun initSDK(spotId: String, onComplete: (LandaZoResponse<Config>) -> Unit) {
        synchronized(waiting) { availability = null }
        sharedPreferencesProvider.prepareSharedPreferences()
        if (sharedPreferencesProvider.spotId != spotId) {
            resetLocalSessionDataUseCase.execute()
            sharedPreferencesProvider.saveSpotId(spotId)
        }
        scope.launch {
            val response = when (val config = getConfigUseCase.getConfig(GetConfigUseCase.InParams(spotId, forceRefresh = true))) {
                is LandaZoResponse.Success -> openSession().let { session ->
                    if (session is LandaZoResponse.Error) LandaZoResponse.Error(session.error) else config
                }
                is LandaZoResponse.Error -> config
            }
            val result: LandaZoResponse<Unit> = when (response) {
                is LandaZoResponse.Success ->
                    if (response.data.mobileSdk?.enabled == false) {
                        LandaZoResponse.Error(IllegalStateException("The SDK is disabled for spot $spotId"))
                    } else {
                        LandaZoResponse.Success(Unit)
                    }
                is LandaZoResponse.Error -> response
            }
            val callbacks = synchronized(waiting) {
                availability = result
                waiting.toList().also { waiting.clear() }
            }
            withContext(dispatchers.main) {
                onComplete(response)
                callbacks.forEach { it(result) }
            }
        }
    }

    /**
     * Calls back at once when init has finished, otherwise when it does.
     */
    fun waitingSdkAvailabilityResult(onResult: (LandaZoResponse<Unit>) -> Unit) {
        val result = synchronized(waiting) {
            availability ?: run {
                waiting.add(onResult)
                return
            }
        }
        onResult(result)
    }

    fun startSSO(secret: String?, onResult: (LandaZoResponse<StartSSOResponse>) -> Unit) {
        launchWithResult(onResult) { startSSOUseCase.execute(secret) }
    }

    fun completeSSO(codeB: String, onResult: (LandaZoResponse<String>) -> Unit) {
        launchWithResult(onResult) {
            when (val response = completeSSOUseCase.execute(codeB)) {
                is LandaZoResponse.Success -> LandaZoResponse.Success(response.data.userId.orEmpty())
                is LandaZoResponse.Error -> response
            }
        }
    }

    fun getUserStatus(onResult: (LandaZoResponse<UserStatusResponse>) -> Unit) {
        launchWithResult(onResult) {
            when (val response = getUserUseCase.fetch()) {
                is LandaZoResponse.Success -> LandaZoResponse.Success(
                    UserStatusResponse(
                        if (response.data.registered == true) LoginStatus.LOGGEDIN else LoginStatus.GUEST,
                        response.data.id
                    )
                )
                is LandaZoResponse.Error -> response
            }
        }
    }

    fun logout(onResult: (LandaZoResponse<Unit>) -> Unit) {
        launchWithResult(onResult) {
            logoutUseCase.execute().also { openSession() }
        }
    }

    fun conversationCounters(
        conversationIds: List<String>,
        onResult: (LandaZoResponse<Map<String, ConversationCounters>>) -> Unit
    ) {
        launchWithResult(onResult) { getConversationCountersUseCase.execute(conversationIds) }
    }

    fun trackAppOpen() = track(AnalyticsEventType.APP_OPENED)

    fun trackScreenClosed() = track(AnalyticsEventType.APP_CLOSED)

    fun sendReadingEvent() = track(AnalyticsEventType.READING)

    private fun track(type: AnalyticsEventType) {
        if (sharedPreferencesProvider.spotId.isEmpty()) return
        scope.launch { sendEventUseCase.sendEvent(type, SendEventUseCase.InParam()) }
    }

    /**
     * A session already held is checked by reading its user; otherwise a new one is started.
     */
    private suspend fun openSession(): LandaZoResponse<Unit> {
        if (sharedPreferencesProvider.authToken.isNotEmpty()) {
            if (getUserUseCase.fetch() is LandaZoResponse.Success) return LandaZoResponse.Success(Unit)
            sharedPreferencesProvider.removeAuthToken()
        }
        return when (val login = getConfigUseCase.login()) {
            is LandaZoResponse.Success -> {
                sharedPreferencesProvider.saveAuthToken(login.data.token)
                getUserUseCase.save(login.data.user)
                LandaZoResponse.Success(Unit)
            }
            is LandaZoResponse.Error -> {
                sendErrorEventUseCase.execute("", errorEventCreator.createNativeError(login.error.toString()))
                login
            }
        }
    }

    private fun <T> launchWithResult(onResult: (LandaZoResponse<T>) -> Unit, block: suspend () -> LandaZoResponse<T>) {
        scope.launch {
            val response = try {
                block()
            } catch (e: Exception) {
                LandaZoResponse.Error(e)
            }
            withContext(dispatchers.main) { onResult(response) }
        }
    }
}
