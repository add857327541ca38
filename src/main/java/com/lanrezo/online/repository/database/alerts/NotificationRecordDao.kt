/*
 * Reads, writes and prunes notification_record rows. The queries return a Flow that Room re-emits
 * whenever the table changes.
 */
package com.lanrezo.online.repository.database.alerts

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import java.util.Date

@Dao
interface NotificationRecordDao {
  /**
   * The comparison is strict, so a row stamped exactly at `timestamp` is left out. Rows come
   * newest first.
   */
  @Query("SELECT * FROM notification_record WHERE timestamp > :timestamp ORDER BY timestamp DESC")
  fun getEventsSince(timestamp: Date): Flow<List<NotificationRecord>>

  @Query("SELECT * FROM notification_record WHERE timestamp > :timestamp AND type IS :type ORDER BY timestamp DESC")
  fun getEventsSince(timestamp: Date, type: String): Flow<List<NotificationRecord>>

  /**
   * If a row with the same nonzero id already exists, the insert fails instead of replacing it.
   */
  @Insert(onConflict = OnConflictStrategy.ABORT)
  suspend fun insert(event: NotificationRecord)

  @Update
  suspend fun update(event: NotificationRecord)

  @Delete
  suspend fun delete(event: NotificationRecord)

  /**
   * With a null `timestamp`, the comparison is NULL, so no rows are deleted.
   */
  @Query("DELETE FROM notification_record WHERE timestamp < :timestamp")
  suspend fun deleteOlderThan(timestamp: Date?)
}
