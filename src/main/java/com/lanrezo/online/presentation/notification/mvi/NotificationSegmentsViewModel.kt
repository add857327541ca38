/*
 * Drives a notification settings screen through one state flow. On creation it reads the enabled
 * state, migrates the stored subscription set, and builds the channel list and recommended list,
 * with active flags taken from the migrated set. Later, UI intents refresh the enabled flags,
 * toggle channels in memory only, dismiss the popup, or save the active channel ids. Nothing is
 * written to the subscription store until a SaveSelections intent arrives.
 */
package com.lanrezo.online.presentation.notification.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanrezo.online.R
import com.lanrezo.online.presentation.notification.model.UiNotificationChannel
import com.lanrezo.online.presentation.notification.model.toUiChannel
import com.lanrezo.online.presentation.notification.usecase.GetNotificationChannelsUseCase
import com.lanrezo.online.presentation.notification.usecase.GetNotificationChannelsUseCaseImpl
import com.lanrezo.online.presentation.notification.usecase.GetNotificationsEnabledState
import com.lanrezo.online.presentation.notification.usecase.GetNotificationsEnabledStateImpl
import com.lanrezo.online.presentation.notification.usecase.GetRecommendedChannels
import com.lanrezo.online.presentation.notification.usecase.GetRecommendedChannelsImpl
import com.lanrezo.online.presentation.notification.usecase.MigrateBreakingNewsSelection
import com.lanrezo.online.presentation.notification.usecase.MigrateBreakingNewsSelectionImpl
import com.lanrezo.online.presentation.notification.usecase.NotificationOnboardingRepository
import com.lanrezo.online.presentation.notification.usecase.NotificationOnboardingRepositoryImpl
import com.lanrezo.online.presentation.notification.usecase.NotificationSubscriptionRepository
import com.lanrezo.online.presentation.notification.usecase.NotificationSubscriptionRepositoryImpl
import com.lanrezo.online.presentation.notification.usecase.PersistNotificationSelections
import com.lanrezo.online.presentation.notification.usecase.PersistNotificationSelectionsImpl
import com.lanrezo.online.presentation.notification.usecase.ShouldShowNotificationPopup
import com.lanrezo.online.presentation.notification.usecase.ShouldShowNotificationPopupImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Later defaults are built from earlier parameters, so if a caller passes its own subscription
 * repository, the default persist and migrate use cases are wired to it rather than to fresh
 * instances.
 */
class NotificationSegmentsViewModel(
    private val getShouldShowNotificationPopup: ShouldShowNotificationPopup =
        ShouldShowNotificationPopupImpl(),
    private val getNotificationChannels: GetNotificationChannelsUseCase =
        GetNotificationChannelsUseCaseImpl(),
    private val getRecommendedChannels: GetRecommendedChannels = GetRecommendedChannelsImpl(),
    private val notificationSubscriptionRepository: NotificationSubscriptionRepository =
        NotificationSubscriptionRepositoryImpl(),
    private val notificationOnboardingRepository: NotificationOnboardingRepository =
        NotificationOnboardingRepositoryImpl(),
    private val getNotificationsEnabledState: GetNotificationsEnabledState =
        GetNotificationsEnabledStateImpl(),
    private val persistNotificationSelections: PersistNotificationSelections =
        PersistNotificationSelectionsImpl(notificationSubscriptionRepository),
    private val migrateBreakingNewsSelection: MigrateBreakingNewsSelection =
        MigrateBreakingNewsSelectionImpl(
            notificationOnboardingRepository,
            persistNotificationSelections,
            getNotificationsEnabledState
        )
) : ViewModel() {
    /**
     * Holds NotificationUiState.default until loadInitialState finishes, so observers first see
     * the defaults and then one full update.
     */
    private val _uiState = MutableStateFlow(NotificationUiState.default)
    val uiState: StateFlow<NotificationUiState> = _uiState.asStateFlow()

    init {
        // Runs in viewModelScope, so loading is cancelled if the ViewModel is cleared before it
        // completes.
        viewModelScope.launch {
            loadInitialState()
        }
    }
    private suspend fun loadInitialState() {
        val notificationState = getNotificationsEnabledState()

        val currentSelection = notificationSubscriptionRepository.subscribedIds
        // Migration runs before the lists are built, so every active flag below comes from the
        // migrated set, not from the raw stored ids.
        val migratedSelection = migrateBreakingNewsSelection(currentSelection)

        val isNewUser = getShouldShowNotificationPopup.isNewUser
        val shouldShowPopup = getShouldShowNotificationPopup.shouldShow()

        // Null configs are dropped. Every channel gets the same drawable, and a channel is active
        // when its id is in the migrated set.
        val allChannels = getNotificationChannels()
            .filterNotNull()
            .map { config ->
                UiNotificationChannel(
                    config.title,
                    config.description,
                    config.image,
                    R.drawable.icon_error,
                    migratedSelection.contains(config.id),
                    config.id
                )
            }

        // Evaluates to false both when the breaking news channel is missing and when it is
        // inactive.
        val breakingNewsActive = allChannels.find {
            it.id == "com.lanrezo.online.BREAKING_NEWS"
        }?.active == true

        // Breaking news is filtered out here, so breakingNewsEnabled can only come from the full
        // channel list. For example, a recommended config whose id is in the migrated set starts
        // active.
        val recommendedChannels = getRecommendedChannels()
            .filter { it.id != "com.lanrezo.online.BREAKING_NEWS" }
            .map { config ->
                config.toUiChannel(
                    migratedSelection.contains(config.id)
                )
            }

        // One atomic update sets all loaded fields together; fields not named keep their default
        // values.
        _uiState.update {
            it.copy(
                showBottomSheet = shouldShowPopup,
                isNewUser = isNewUser,
                notificationsEnabled = notificationState.notificationsEnabled,
                breakingNewsEnabled = breakingNewsActive,
                commentRepliesEnabled = notificationState.commentRepliesEnabled,
                recommended = recommendedChannels,
                channels = allChannels,
            )
        }
    }

    fun handleIntent(intent: NotificationSettingIntent) {
        when (intent) {
            is NotificationSettingIntent.RefreshNotificationState -> refreshNotificationState()
            is NotificationSettingIntent.DismissBottomSheet -> permanentlyDismissBottomSheet()
            is NotificationSettingIntent.ToggleChannel -> toggleChannel(intent.uiNotificationChannel)
            is NotificationSettingIntent.SaveSelections -> updateSubscribedNotifications()
        }
    }
    /**
     * Only the two enabled flags are replaced, so channel toggles that have not been saved are
     * kept.
     */
    private fun refreshNotificationState() {
        viewModelScope.launch {
            _uiState.update {
                val notificationState = getNotificationsEnabledState()
                it.copy(
                    notificationsEnabled = notificationState.notificationsEnabled,
                    commentRepliesEnabled = notificationState.commentRepliesEnabled,
                )
            }
        }
    }
    private fun toggleChannel(channel: UiNotificationChannel) {
        viewModelScope.launch {
            _uiState.update {
                // Matches on id in both lists, so a channel shown in both flips in step. For
                // example, channel A inactive in both becomes active in both.
                val updatedChannels = it.channels.map { ch ->
                    if (ch.id == channel.id) ch.copy(active = !ch.active)
                    else ch
                }
                val updatedRecommended = it.recommended.map { ch ->
                    if (ch.id == channel.id) ch.copy(active = !ch.active)
                    else ch
                }
                // Recomputed from the updated full list after each toggle, so the breaking news
                // flag stays in line with that channel's active state.
                val breakingNews = updatedChannels.find {
                    it.id == "com.lanrezo.online.BREAKING_NEWS"
                }
                it.copy(
                    channels = updatedChannels,
                    recommended = updatedRecommended,
                    breakingNewsEnabled = breakingNews?.active == true
                )
            }
        }
    }
    /**
     * Dismisses the notification popup and hides the bottom sheet.
     */
    private fun permanentlyDismissBottomSheet() {
        // The popup is dismissed through the use case before the sheet is hidden. If that call
        // throws, the update does not run and the sheet stays visible.
        viewModelScope.launch {
            getShouldShowNotificationPopup.dismissPopup()
            _uiState.update {
                it.copy(showBottomSheet = false)
            }
        }
    }
    /**
     * Persists the ids of all active channels.
     */
    private fun updateSubscribedNotifications() {
        viewModelScope.launch {
            // Reads the state once, when the coroutine runs. Only ids in the full channel list
            // count, so a recommended entry is saved only through the channel with the same id.
            // toSet drops duplicate ids.
            val selectedIds = _uiState.value.channels
                .filter { it.active }
                .map { it.id }
                .toSet()

            // Passes the whole active set, not a diff. For example, if channels A and C are
            // active, exactly {A, C} is passed.
            persistNotificationSelections(selectedIds)
        }
    }
}
