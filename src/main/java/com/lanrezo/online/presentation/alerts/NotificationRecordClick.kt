package com.lanrezo.online.presentation.alerts

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanrezo.online.repository.database.alerts.NotificationRecord

/**
 * Row click handler. Behaviour depends on [selectionModeActive]:
 *  - While selection mode is on, tapping a row toggles its selection state.
 *  - Otherwise, delegates to [AlertCenterViewModel.notificationClick].
 */
internal class NotificationRecordClick(
    val viewModel: AlertCenterViewModel,
    val context: Context,
    val selectionModeActive: MutableState<Boolean>
) :
    Function1<NotificationRecord, Unit> {
    override operator fun invoke(it: NotificationRecord) {
        // In selection mode a tap only flips the row's selection. The early return keeps it from
        // also opening the notification.
        if (selectionModeActive.value) {
            viewModel.toggle(it)
            return
        }
        viewModel.notificationClick(context, it)
    }
}
