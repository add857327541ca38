/*
 * Adapts the view model's delete call into a record-to-Unit function object, so it can be handed
 * over as a row callback.
 */
package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

/** Delegates row deletion to [AlertCenterViewModel.delete]. */
internal class NotificationRecordDelete(
    val viewModel: AlertCenterViewModel
) :
    Function1<NotificationRecord, Unit> {
    override operator fun invoke(it: NotificationRecord) {
        viewModel.delete(it)
    }
}
