/*
 * Exposes notification settings as a StateFlow, built from the application at construction and
 * rebuilt only on refresh, so changes made in system settings appear only after refresh is called.
 */
package com.lanrezo.online.presentation.profile

import androidx.lifecycle.ViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.alerts.areNotificationsEnabled
import com.lanrezo.online.presentation.alerts.isNotificationChannelEnabled
import com.lanrezo.online.presentation.application.MolApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class NotificationPageViewModel(
    val application: MolApplication = DependencyResolverImpl.getInstance().application
) : ViewModel() {

    private val state = MutableStateFlow(createState())
    /**
     * Same object as state, exposed through the read-only type.
     */
    val uiState = state as StateFlow<NotificationPageState>

    /**
     * Collectors see a new value only if a setting changed, because StateFlow skips equal data
     * class values.
     */
    fun refresh() {
        state.update {
            createState()
        }
    }

    /**
     * Reads the overall flag and the comment replies channel by its id.
     */
    private fun createState() = NotificationPageState(
        notificationsEnabled = application.areNotificationsEnabled(),
        commentRepliesEnabled = application.isNotificationChannelEnabled(
            "com.lanrezo.online.COMMENT_REPLIES"
        )
    )
}
