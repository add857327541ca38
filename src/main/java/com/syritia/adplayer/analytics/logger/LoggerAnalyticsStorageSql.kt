/*
 * Stores analytics log events in SQLite and groups them into batches, each keyed by its creation
 * time in milliseconds. A batch moves from open to closed to sending, and is deleted once it is
 * sent or runs out of retries. createBatch closes any open batch and inserts a new one, which
 * becomes the target for every later insertEvent. It then writes the events queued while no batch
 * existed, followed by the identity and session-start events. The sending side counts closed
 * batches, takes the oldest one with its events, and reports success or failure. The in-memory
 * openBatch and eventsQueue are shared by all of these calls and are not persisted.
 */
package com.syritia.adplayer.analytics.logger

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.database.getBlobOrNull
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull
import com.syritia.adplayer.AdPlayerAnalyticsIdentity
import com.syritia.adplayermp.utils.SessionId
import com.syritia.adplayer.appContext
import com.syritia.adplayer.activities.globalAnalyticsDataProvider
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.deserializeBytesToMap
import com.syritia.adplayer.utils.getBooleanOrNull
import com.syritia.adplayer.utils.serializeMapToBytes
import com.syritia.adplayer.utils.toDbInt

// Batch status values: 0 = open, 1 = closed (ready to send), 2 = sending
internal class LoggerAnalyticsStorageSql : SQLiteOpenHelper(appContext, "ad_player_logger_analytics", null, 3), LoggerAnalyticsStorage {
    /**
     * Time key of the batch that new events attach to. It is set only by createBatch and never
     * cleared, so after the process starts it stays null until createBatch runs.
     */
    private var openBatch: Long? = null
    /**
     * Events that arrived while openBatch was null, in arrival order. insertEvent stops adding
     * once 100 are held, and createBatch empties the queue.
     */
    private val eventsQueue = ArrayDeque<EventData>()

    /**
     * Both tables use a millisecond time as the primary key, and every insert in this class uses
     * CONFLICT_REPLACE. Two rows with the same time therefore overwrite each other rather than
     * fail.
     */
    override fun onCreate(db: SQLiteDatabase) {
        logd(TAG, "onCreate() called with: db = $db")
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS batch (time INTEGER PRIMARY KEY,url TEXT,data BLOB,retries INTEGER,require_charger INTEGER,allow_metered_networks INTEGER,status INTEGER,sessionId TEXT);")
            // CREATE INDEX has no IF NOT EXISTS here, so each index is wrapped on its own. An
            // index that already exists then cannot stop the remaining statements from running.
            runCatching {
                db.execSQL("CREATE INDEX index_batch_time ON batch (time);")
            }
            runCatching {
                db.execSQL("CREATE INDEX index_batch_sessionId ON batch (sessionId);")
            }

            db.execSQL("CREATE TABLE IF NOT EXISTS event (time INTEGER PRIMARY KEY,batch_id INTEGER,type INTEGER,data BLOB,FOREIGN KEY (batch_id) REFERENCES batch(time));")
            runCatching {
                db.execSQL("CREATE INDEX index_event_batch ON event (batch_id);")
            }
        } catch (e: Exception) {
            // The error is reported to the logs and to global analytics but not rethrown, so the
            // helper carries on with whatever tables exist.
            loge(TAG, "onCreate() failed: ${e.message}")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("FailedToCreateLogsStorage", e.message))
        }
    }

    /**
     * Any version change drops every stored batch and event and recreates the empty schema. No
     * data is migrated to the current version, 3.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        logd(TAG, "onUpgrade() called with: oldVersion = $oldVersion, newVersion = $newVersion")
        try {
            db.execSQL("DROP TABLE IF EXISTS batch")
            db.execSQL("DROP TABLE IF EXISTS event")
            onCreate(db)
        } catch (e: Exception) {
            loge(TAG, "onUpgrade() failed: ${e.message}")
        }
    }

    override suspend fun createBatch(batchData: BatchData, externalIdentity: AdPlayerAnalyticsIdentity?) {
        logd(TAG, "createBatch() called with: data = $batchData")
        // Closing first keeps at most one batch in status 0, the batch that openBatch points to.
        closeOpenBatches()
        val now = System.currentTimeMillis()
        try {
            getWritableDatabase()?.run {
                val values = ContentValues()
                values.put("time", now)
                values.put("url", batchData.url)
                values.put("data", serializeMapToBytes(batchData.data))
                values.put("retries", batchData.retries)
                values.put("require_charger", batchData.requireCharger.toDbInt)
                values.put("allow_metered_networks", batchData.allowMeteredNetworks.toDbInt)
                values.put("status", 0)
                values.put("sessionId", batchData.sessionId.value)
                insertWithOnConflict("batch", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                // This runs after the insert call whatever row id it returns. It is skipped only
                // if getting the database or inserting throws.
                openBatch = now
                logd(TAG, "createBatch: created batch $now")
            }
        } catch (e: Exception) {
            loge(TAG, "createBatch: failed to create batch: ${e.message}")

        }

        // Queued events are written with enqueueIfNoBatch = false. If openBatch is still null,
        // each event is then dropped rather than added back to the queue this loop is draining,
        // which would make the loop run forever.
        try {
            if (eventsQueue.isNotEmpty()) {
                logd(TAG, "createBatch: inserting ${eventsQueue.size} queued events")
            }
            while (eventsQueue.isNotEmpty()) {
                val event = eventsQueue.removeFirst()
                insertEvent(event, false)
            }
        } catch (t: Throwable) {
            loge(TAG, "createBatch: failed to insert pending event: ${t.message}")
        }

        externalIdentity?.run {
            insertExternalIdentity(externalIdentity)
        }

        // The session-start event uses batchData.timeUtc as its key. The identity event above uses
        // the current UTC time.
        insertSessionStartEvent(batchData, externalIdentity)
    }

    /**
     * Builds an API-type event that records the host's external identity. Severity entries are
     * merged last, so any key they share with the fields above replaces that field.
     */
    private suspend fun insertExternalIdentity(externalIdentity: AdPlayerAnalyticsIdentity) {
        val data = mutableMapOf<String, Any?>(
            "event" to "setExternalIdentity",
            "eventType" to AnalyticsEventType.API.ordinal,
            "externalId" to externalIdentity.externalId,
            "externalVersionName" to externalIdentity.externalVersionName,
            "externalVersionCode" to externalIdentity.externalVersionCode
        )
        data.putAll(globalAnalyticsDataProvider.getSeverity(AnalyticsEventType.API))
        val event = EventData(TimeUtils.currentTimeUtc, AnalyticsEventType.API, data)
        insertEvent(event)
    }

    /**
     * Later putAll calls override earlier keys. For example, a batchData.data entry named "event"
     * would replace "sessionStart", and severity entries override both.
     */
    private suspend fun insertSessionStartEvent(batchData: BatchData, externalIdentity: AdPlayerAnalyticsIdentity?) {
        val data = mutableMapOf<String, Any?>(
            "event" to "sessionStart",
            "eventType" to AnalyticsEventType.SESSION_START.ordinal
        )
        externalIdentity?.run {
            data["externalId"] = externalId
            data["externalVersionName"] = externalVersionName
            data["externalVersionCode"] = externalVersionCode
        }
        data.putAll(batchData.data)
        data.putAll(globalAnalyticsDataProvider.getSeverity(AnalyticsEventType.SESSION_START))
        val event = EventData(batchData.timeUtc, AnalyticsEventType.SESSION_START, data)
        insertEvent(event, true)
    }

    /**
     * Moves every status-0 batch to status 1, updating the rows one by one. openBatch is left
     * unchanged, so events inserted before the next createBatch still carry this batch's id.
     */
    override suspend fun closeOpenBatches() {
        try {
            getWritableDatabase()?.run {
                val c = query(
                    "batch",
                    arrayOf("time"),
                    "status = ?",
                    arrayOf("0"),
                    null,
                    null,
                    "time DESC"
                )
                logd(TAG, "createBatch: found ${c?.count} open batches")
                c.use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getLongOrNull(cursor.getColumnIndex("time"))
                        logd(TAG, "createBatch: closing open batch $id")
                        val values = ContentValues()
                        values.put("status", 1)
                        update("batch", values, "time = ?", arrayOf(id.toString()))
                    }
                }
            }
        } catch (t: Throwable) {
            loge(TAG, "closeOpenBatches: failed to close open batches: ${t.message}")
        }
    }

    /**
     * Success deletes the batch row together with every event attached to it.
     */
    override suspend fun batchSendingSuccess(batchTime: Long) {
        logd(TAG, "batchSendingSuccess($batchTime) called")
        removeBatch(batchTime)
    }

    /**
     * Deletes one event by its time key, whichever batch it belongs to. Errors are logged and
     * swallowed.
     */
    override suspend fun removeEvent(eventTime: Long) {
        try {
            getWritableDatabase()?.run {
                delete("event", "time = ?", arrayOf(eventTime.toString()))
            }
        } catch (t: Throwable) {
            loge(TAG, "removeEvent: failed to remove event: ${t.message}")
        }
    }

    /**
     * Events are deleted before the batch row, and both are matched on the batch's time. A failure
     * between the two deletes leaves a batch row with no events, because the error is only logged.
     */
    private fun removeBatch(batchTime: Long) {
        logd(TAG, "removeBatch() called with: it = $batchTime")
        try {
            getWritableDatabase()?.run {
                delete("event", "batch_id = ?", arrayOf(batchTime.toString()))
            }
            getWritableDatabase()?.run {
                delete("batch", "time = ?", arrayOf(batchTime.toString()))
            }
        } catch (t: Throwable) {
            loge(TAG, "removeBatch: failed to remove batch: ${t.message}")
        }
    }


    /**
     * retries holds the attempts still allowed. With 3, the row is updated to 2 and kept. With 1,
     * 0 or null, the batch and its events are deleted. The status is not changed here, so a kept
     * batch stays at 2 until closeAllSendingBatches returns it to 1.
     */
    override suspend fun batchSendingFailed(batchTime: Long) {
        try {
            getWritableDatabase()?.run {
                val c = query(
                    "batch",
                    arrayOf("retries"),
                    "time = ?",
                    arrayOf(batchTime.toString()),
                    null,
                    null,
                    null
                )
                c.use { cursor ->
                    while (cursor.moveToNext()) {
                        var retries = cursor.getIntOrNull(cursor.getColumnIndex("retries")) ?: 0
                        logd(TAG, "batchSendingFailed: have $retries retries remaining")
                        if (retries > 1) {
                            //decrement number of retries and try again
                            getWritableDatabase().run {
                                val values = ContentValues()
                                values.put("retries", --retries)
                                update("batch", values, "time = ?", arrayOf(batchTime.toString()))
                            }
                        } else {
                            //remove batch
                            removeBatch(batchTime)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            loge(TAG, "batchSendingFailed: failed to remove batch: ${t.message}")
        }
    }

    /**
     * Turns every sending batch back into closed so getOldestBatch can offer it again, for example
     * after an interrupted send.
     */
    override suspend fun closeAllSendingBatches() {
        try {
            getWritableDatabase()?.run {
                val c = query("batch", arrayOf("time"), "status = ?", arrayOf("2"), null, null, null)
                c.use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getLongOrNull(cursor.getColumnIndex("time"))
                        val values = ContentValues()
                        values.put("status", 1)
                        update("batch", values, "time = ?", arrayOf(id.toString()))
                    }
                }
            }
        } catch (t: Throwable) {
            loge(TAG, "closeAllSendingBatches: failed to update batches: ${t.message}")
        }
    }

    /**
     * Counts only closed batches. Open and sending batches are excluded, and the method returns 0
     * when the query fails.
     */
    override suspend fun countBatchToSend(): Int {
        try {
            getWritableDatabase()?.run {
                return DatabaseUtils.queryNumEntries(this, "batch", "status = ?", arrayOf("1")).toInt()
            }
        } catch (t: Throwable) {
            loge(TAG, "countBatchToSend: failed to count batches: ${t.message}")
        }
        return 0
    }

    /**
     * The cap counts events across all batches, so the deleted oldest event may belong to another
     * batch. The check runs even when the event ends up queued or dropped. For example, with
     * maxLogsToStore 1000 and 1000 stored, one event is deleted and the insert brings the count
     * back to 1000.
     */
    override suspend fun insertEvent(event: EventData, enqueueIfNoBatch: Boolean) {
        val maxEvents = sdkConfig.maxLogsToStore
        if (countAllEvents() >= maxEvents) {
            logd(TAG, "insertEvent: reached events limit of $maxEvents, deleting oldest event")
            deleteOldestEvent()
        }
        try {
            val batchId = openBatch
            if (batchId != null) {
                getWritableDatabase()?.run {
                    val values = ContentValues()
                    values.put("time", event.timeEpochUtc)
                    values.put("batch_id", batchId)
                    values.put("type", event.type.ordinal)
                    values.put("data", serializeMapToBytes(event.data))
                    insertWithOnConflict("event", null, values, SQLiteDatabase.CONFLICT_REPLACE)
                }
            } else if (enqueueIfNoBatch && eventsQueue.size < 100) {
                logd(TAG, "insertEvent: no open batch (${event.data["event"]})")
                eventsQueue.addLast(event)
            }

        } catch (t: Throwable) {
            loge(TAG, "insertEvent: failed. ${event.data["event"]}", t)
        }
    }

    /**
     * Removes the single event with the smallest time. Nothing is deleted when the table is empty.
     */
    private fun deleteOldestEvent() {
        try {
            val oldestEventTime = getOldestEventTime()
            if (oldestEventTime == null) {
                logd(TAG, "deleteOldestEvent: no exceptions to delete")
                return
            }
            getWritableDatabase()?.run {
                delete("event", "time = ?", arrayOf(oldestEventTime.toString()))
            }
            logd(TAG, "deleteOldestEvent: deleted oldest event: $oldestEventTime")
        } catch (e: Exception) {
            loge(TAG, "deleteOldestEvent() failed with: ${e.message}")
        }
    }

    /**
     * Rows come back in ascending time order and only the first one is read. The method returns
     * null when the table is empty, when the value is null, or when the query fails.
     */
    private fun getOldestEventTime(): Long? {
        try {
            getWritableDatabase()?.run {
                val c = query("event", arrayOf("time"), null, null, null, null, "time ASC")
                c.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val time = cursor.getLongOrNull(cursor.getColumnIndex("time"))
                        if (time == null) loge(TAG, "getOldestEventTime: failed to get time")
                        else return time
                    }
                }
            }
        } catch (e: Exception) {
            loge(TAG, "getOldestEventTime: failed to get oldest event time: ${e.message}")
        }
        return null
    }

    /**
     * A batch whose events cannot be read (null, not empty) is deleted instead of sent. An empty
     * event list is still returned as a batch. Marking the batch status 2 keeps getOldestBatch
     * from picking it again until success, failure or closeAllSendingBatches settles it.
     */
    override suspend fun getFullBatchForSending(): FullBatch? {
        logd(TAG, "getFullBatchForSending() called")
        try {
            val batch = getOldestBatch() ?: return null
            val events = getBatchEvents(batch.timeUtc)
            if (events == null) {
                logd(TAG, "getFullBatchForSending: failed to get events for batch!")
                removeBatch(batch.timeUtc)
                return null
            }
            getWritableDatabase().run {
                val values = ContentValues()
                values.put("status", 2)
                update("batch", values, "time = ?", arrayOf(batch.timeUtc.toString()))
            }
            return FullBatch(batch, events)
        } catch (e: Exception) {
            loge(TAG, "getFullBatchForSending: error: ${e.message}")
        }
        return null
    }

    /**
     * Looks only at the oldest status-1 row. A missing data blob becomes an empty map.
     */
    override suspend fun getOldestBatch(): BatchData? {
        try {
            getWritableDatabase().query(
                "batch",
                arrayOf("time", "retries", "status", "url", "data", "allow_metered_networks", "require_charger", "sessionId"),
                "status = ?", arrayOf("1"),
                null,
                null,
                "time ASC"
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    val batchIdColumnIndex = cursor.getColumnIndex("time")
                    val urlColumnIndex = cursor.getColumnIndex("url")
                    val dataColumnIndex = cursor.getColumnIndex("data")
                    val retriesColumnIndex = cursor.getColumnIndex("retries")
                    val sessionIdColumnIndex = cursor.getColumnIndex("sessionId")
                    val requireChargerColumnIndex = cursor.getColumnIndex("require_charger")
                    val allowMeteredNetworksColumnIndex = cursor.getColumnIndex("allow_metered_networks")

                    val bytes = cursor.getBlobOrNull(dataColumnIndex)
                    val data = if (bytes != null) {
                        deserializeBytesToMap(bytes)
                    } else {
                        emptyMap()
                    }

                    // If the oldest row lacks sessionId, url, time or retries, the method returns
                    // null and does not look at later rows.
                    val sessionId = cursor.getStringOrNull(sessionIdColumnIndex)?.let { SessionId(it) } ?: return null
                    val url = cursor.getStringOrNull(urlColumnIndex) ?: return null
                    val time = cursor.getLongOrNull(batchIdColumnIndex) ?: return null
                    val retries = cursor.getIntOrNull(retriesColumnIndex) ?: return null
                    val allowMeteredNetworks = cursor.getBooleanOrNull(requireChargerColumnIndex) ?: false
                    val requireCharger = cursor.getBooleanOrNull(allowMeteredNetworksColumnIndex) ?: false
                    return BatchData(sessionId, url, data, time, retries, allowMeteredNetworks, requireCharger)
                }
            }
        } catch (e: Exception) {
            loge(TAG, "getFullBatchForSending: error: ${e.message}")
        }
        return null
    }

    /**
     * A failed count returns 0, so insertEvent's cap check then deletes nothing.
     */
    override suspend fun countAllEvents(): Long {
        return try {
            DatabaseUtils.queryNumEntries(readableDatabase, "event")
        } catch (e: Exception) {
            loge(TAG, "getEventsCount() failed with: ${e.message}")
            0
        }
    }

    /**
     * Integer division rounds down to whole megabytes. For example, 2,000,000 bytes gives 1953 KB
     * and then 1 MB, and any file under 1 MB reports 0.
     */
    override suspend fun getDbSizeMb(): Long {
        try {
            val file = appContext.getDatabasePath("ad_player_logger_analytics")
            if (file.exists()) {
                return file.length() / 1024 / 1024
            }
        } catch (e: Exception) {
            loge(TAG, "getDbSize() failed with: ${e.message}")
        }
        return 0
    }

    /**
     * Returns this batch's events in ascending time order, and an empty list when it has none.
     * Null is returned only when the query throws, and getFullBatchForSending treats that as a
     * reason to delete the batch.
     */
    private fun getBatchEvents(batchTime: Long): List<EventData>? {
        return try {
            val list = mutableListOf<EventData>()
            getWritableDatabase().query(
                "event",
                arrayOf("time", "type", "data"),
                "batch_id = ?",
                arrayOf(batchTime.toString()),
                null,
                null,
                "time ASC"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val time = cursor.getLongOrNull(cursor.getColumnIndex("time"))
                    val typeInt = cursor.getIntOrNull(cursor.getColumnIndex("type"))
                    val data = cursor.getBlobOrNull(cursor.getColumnIndex("data"))
                    val type = typeInt?.let { AnalyticsEventType.fromOrdinal(it) }
                    // A row with a null time or data, or a type that fromOrdinal does not map, is
                    // skipped. The rest of the batch is still returned.
                    if (time == null || data == null || type == null) {
                        loge(TAG, "getBatchEvents: error: null time, data or type!")
                        continue
                    }
                    list.add(EventData(time, type, deserializeBytesToMap(data)))
                }
            }
            list
        } catch (e: Exception) {
            loge(TAG, "getBatchEvents: error: ${e.message}")
            null
        }
    }

    companion object {
        private const val TAG = "LoggerAnalyticsStorageSql"
    }
}
