/*
 * Feeds a conversation screen with a live notification counter and with one-shot signals to show
 * or hide its notification view. Counter values come from ObserveNotificationCounterUseCase and
 * are relayed through a MediatorLiveData, so they flow only while the screen observes it. The
 * screen must call loadInitialState to start the availability check, which runs inside
 * BaseViewModel's execute and posts Unit to exactly one of the two signal streams. Title styling
 * is passed straight through to CustomizeViewUseCase.
 */
package landaZo.core.presentation.flow.conversation

import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

internal class ConversationActivityViewModel @Inject constructor(
    private val observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    private val notificationFeatureAvailabilityUseCase: NotificationFeatureAvailabilityUseCase,
    private val customizeViewUseCase: CustomizeViewUseCase,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    resourceProvider: ResourceProvider,
    getConfigUseCase: GetConfigUseCase
) : BaseViewModel(
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    getConfigUseCase,
    resourceProvider
) {
    /**
     * MediatorLiveData subscribes to its source only while it has an active observer, so counter
     * updates reach it only while the screen is observing; postValue lets the source emit from any
     * thread.
     */
    private val _notificationCounterLiveData =
        MediatorLiveData<NotificationCounter>().apply {
            addSource(observeNotificationCounterUseCase.getObservable()) { counter ->
                postValue(counter)
            }
        }
    val notificationCounterLiveData: LiveData<NotificationCounter>
        get() = _notificationCounterLiveData

    /**
     * Unit carries no data, so observers react to the emission itself; as with any LiveData, an
     * observer that subscribes again, for example after a configuration change, receives the last
     * posted signal once more.
     */
    private val _showNotificationViewLiveData = MutableLiveData<Unit>()
    val showNotificationViewLiveData: LiveData<Unit>
        get() = _showNotificationViewLiveData

    private val _hideNotificationViewLiveData = MutableLiveData<Unit>()
    val hideNotificationViewLiveData: LiveData<Unit>
        get() = _hideNotificationViewLiveData

    fun loadInitialState() {
        checkNotificationFeatureAvailability()
    }

    private fun checkNotificationFeatureAvailability() {
        execute {
            val isNotificationFeatureEnabled =
                notificationFeatureAvailabilityUseCase.isNotificationFeatureEnabled()
            // Any result other than true goes to the hide branch, so exactly one of the two
            // streams is posted per check.
            when (isNotificationFeatureEnabled) {
                true -> _showNotificationViewLiveData.postValue(Unit)
                else -> _hideNotificationViewLiveData.postValue(Unit)
            }
        }
    }

    /**
     * Returns whatever the use case returns; the caller decides the dark-mode flag.
     */
    fun customizeNavigationTitleTextView(textView: TextView, isDarkModeEnabled: Boolean) =
        customizeViewUseCase.customizeNavigationTitleTextView(textView, isDarkModeEnabled)
}
