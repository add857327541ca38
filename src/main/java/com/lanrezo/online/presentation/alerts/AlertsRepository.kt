/*
 * Stores incoming push notifications in the local notification table and records when one was last
 * saved. Each write, update or delete runs in its own coroutine launched on this scope. The
 * returned Job lets callers wait on the work or cancel it. Saving also stamps the time in
 * preferences, which getHasNewAlerts reads and resetNewAlerts clears.
 */
package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.base.BaseCoroutineScope
import com.lanrezo.online.presentation.base.Dispatchers
import com.lanrezo.online.repository.database.alerts.NotificationRecord
import com.lanrezo.online.repository.database.alerts.NotificationRoomDatabase
import com.melteno.hulksdk.HulkNotification
import com.melteno.hulksdk.LegacyNotification
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Date

class AlertsRepository(
    val db: NotificationRoomDatabase,
    val prefs: SharedPrefsManager,
    dispatchers: Dispatchers,
): BaseCoroutineScope(dispatchers) {

    /**
     * Every HulkNotification is stored as an article record dated now. The preferences stamp is
     * written only after the insert returns, so an insert that throws leaves the new-alerts flag
     * unchanged.
     */
    fun saveNotification(notification: HulkNotification): Job {
        return launch {
            db.notificationEventDao().insert(
                NotificationRecord(
                    type = "article",
                    timestamp = Date(),
                    image = notification.imageUrl,
                    title = notification.title,
                    body = notification.body,
                    articleId = notification.assetId
                )
            )
            prefs.lastSavedNotitication = System.currentTimeMillis()
        }
    }

    fun saveNotification(notification: LegacyNotification): Job {
        return launch {
            // Only reply notifications are stored; any other metadata type is dropped and does not
            // raise the new-alerts flag.
            if (notification.metadata["type"] == "reply") {
                db.notificationEventDao().insert(
                    NotificationRecord(
                        type = "reply",
                        timestamp = Date(),
                        image = notification.metadata["imageUrl"],
                        title = notification.metadata["replyUser"] + " replied to your comment",
                        body = notification.metadata["replyMessage"],
                        articleId = notification.metadata["articleId"],
                        commentId = notification.metadata["commentId"],
                        user = notification.metadata["replyUser"],
                        comment = notification.metadata["replyMessage"]
                    )
                )
                prefs.lastSavedNotitication = System.currentTimeMillis()
            }
        }
    }

    /**
     * Passes the DAO's Flow straight through without launching a coroutine.
     */
    fun getNotifications(timestamp: Date): Flow<List<NotificationRecord>> {
        return db.notificationEventDao().getEventsSince(timestamp)
    }

    fun updateNotification(record: NotificationRecord): Job {
        return launch {
            db.notificationEventDao().update(record)
        }
    }

    fun deleteNotification(record: NotificationRecord): Job {
        return launch {
            db.notificationEventDao().delete(record)
        }
    }
    /**
     * Deletes records one at a time, in set iteration order, inside one coroutine; if a delete
     * throws, the remaining records stay.
     */
    fun deleteAll(selected: Set<NotificationRecord>):Job {
        return launch {
            selected.forEach { record ->
                db.notificationEventDao().delete(record)
            }
        }
    }

    /**
     * A save always stores a positive millisecond time, so this reads true until resetNewAlerts
     * writes 0 back.
     */
    fun getHasNewAlerts() = prefs.lastSavedNotitication > 0L
    fun resetNewAlerts() {
        prefs.lastSavedNotitication = 0L
    }

    /**
     * Builds a fresh article record from the notification, with both timestamp and opened set to
     * now, and hands it to the DAO's update.
     */
    fun setNotificationOpened(notification: HulkNotification): Job {
        return launch {
            db.notificationEventDao().update(
                NotificationRecord(
                    type = "article",
                    timestamp = Date(),
                    image = notification.imageUrl,
                    title = notification.title,
                    body = notification.body,
                    articleId = notification.assetId,
                    opened = Date()
                )
            )
        }
    }
}
