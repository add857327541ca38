/*
 * Wraps the view model's two-argument toggle as a function object taking a record and a selected
 * flag.
 */
package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

/** Delegates row select/deselect to [AlertCenterViewModel.toggle]. */
internal class NotificationRecordToggle(
    val viewModel: AlertCenterViewModel
) :
    Function2<NotificationRecord, Boolean, Unit> {
    override operator fun invoke(
        notificationRecord: NotificationRecord,
        isSelected: Boolean
    ) {
        // The flag is passed through as given, not inverted here.
        viewModel.toggle(notificationRecord, isSelected)
    }
}
