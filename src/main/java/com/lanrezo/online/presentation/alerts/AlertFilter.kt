/*
 * Defines the three list filters offered to the user; each has a display title and a check that
 * sorts records by their type.
 */
package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

enum class AlertFilter(val title: String) {
    All(title = "All"),
    Articles(title = "Articles"),
    Activities(title = "Activities");

    fun check(notificationRecord: NotificationRecord) = when (this) {
        All -> true
        Articles -> notificationRecord.type == "article"
        // Every record whose type is not "article" counts here, so Articles and Activities
        // together cover All.
        Activities -> notificationRecord.type != "article"
    }
}
