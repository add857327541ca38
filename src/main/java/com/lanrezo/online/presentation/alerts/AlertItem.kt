/*
 * Alert list rows: notification rows wrap a stored record with display time and selection state,
 * and section rows are headers.
 */
package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

sealed class AlertItem {
    data class Notification(val notificationRecord: NotificationRecord,
                            val time: String,
                            val selected: Boolean
    ) : AlertItem(), AlertListInterface {
        /**
         * Type and id delegate to the wrapped record.
         */
        override val type: String
            get() = notificationRecord.type
        override val id: Long
            get() = notificationRecord.id
    }

    data class Section(val title: String,
                       val suffix: String,
                       override val type: String = "section",
                       override val id: Long
    ) : AlertItem(), AlertListInterface
}
