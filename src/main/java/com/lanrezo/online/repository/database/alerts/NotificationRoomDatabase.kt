/*
 * Room database at schema version 1 that holds only notification_record and exposes its DAO.
 */
package com.lanrezo.online.repository.database.alerts

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [NotificationRecord::class], version = 1)
abstract class NotificationRoomDatabase : RoomDatabase() {
  abstract fun notificationEventDao(): NotificationRecordDao
}
