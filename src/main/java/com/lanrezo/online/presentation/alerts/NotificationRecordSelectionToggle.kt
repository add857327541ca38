package com.lanrezo.online.presentation.alerts

import androidx.compose.runtime.MutableState
import com.lanrezo.online.repository.database.alerts.NotificationRecord

/**
 * Flips selection mode; when this turns selection mode on, the given row
 * is selected right away.
 */
internal class NotificationRecordSelectionToggle(
    val viewModel: AlertCenterViewModel,
    val selectionModeActive: MutableState<Boolean>
) :
    Function1<NotificationRecord, Unit> {
    override operator fun invoke(it: NotificationRecord) {
        // The flag is flipped first and the new value is tested. Turning selection mode off leaves
        // any existing selections untouched.
        selectionModeActive.value = !selectionModeActive.value
        if (selectionModeActive.value) {
            viewModel.toggle(it, true)
        }
    }
}
