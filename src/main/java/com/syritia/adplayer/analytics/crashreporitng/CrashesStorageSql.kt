/*
 * Keeps crash records in a local SQLite table, one row per exception hash, so repeats of the same
 * exception raise counters instead of adding rows. saveException first tries
 * incrementExistingException; if that finds no usable row, it removes the oldest row when the
 * configured limit is reached and inserts a new one. A sender reads pending rows through
 * getUnsentExceptions or getOldestUnsentException, then reports back through onExceptionSent,
 * which lowers unsent_count, or onExceptionFailedToSend, which lowers retries and finally deletes
 * the row. Every database call is wrapped in try/catch, so failures are logged and the method
 * returns 0, null, false or an empty list instead of throwing.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.syritia.adplayermp.utils.SessionId
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.appContext
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.utils.deserializeBytesToMap
import com.syritia.adplayer.utils.serializeMapToBytes

/**
 * Schema version 2 of the "ad_player_exceptions_db" database; raising this number makes
 * SQLiteOpenHelper call onUpgrade, which discards every stored record.
 */
internal class CrashesStorageSql : SQLiteOpenHelper(appContext, "ad_player_exceptions_db", null, 2),
    CrashesStorage {
    override fun onCreate(db: SQLiteDatabase) {
        logd(TAG, "onCreate() called with: db = $db")
        // hash is the primary key, so each distinct exception hash has at most one row and inserts
        // with the same hash conflict.
        try {
            "CREATE TABLE exception (hash TEXT PRIMARY KEY,time INTEGER,url TEXT,message TEXT,stack TEXT,data BLOB,retries INTEGER,count INTEGER,unsent_count INTEGER,sessionId TEXT,firstSessionId TEXT,sdkVersionCode INTEGER);"
                .run(db::execSQL)
            // Each index is created in its own try, so if one index fails the table and the other
            // indexes are still created.
            try {
                "CREATE INDEX index_exceptions_hash ON exception (hash);"
                    .run(db::execSQL)
            } catch (e: Exception) {
                logd(TAG, "Failed to create index_exceptions_hash index: ${e.message}")
            }

            try {
                "CREATE INDEX index_exceptions_unsent ON exception (unsent_count);"
                    .run(db::execSQL)
            } catch (e: Exception) {
                logd(TAG, "Failed to create index_exceptions_unsent index: ${e.message}")
            }

            try {
                "CREATE INDEX index_exceptions_first_session ON exception (firstSessionId);"
                    .run(db::execSQL)
            } catch (e: Exception) {
                logd(TAG, "Failed to create index_exceptions_first_session index: ${e.message}")
            }
        } catch (e: Throwable) {
            // Only a failure outside the index blocks, in practice the CREATE TABLE itself,
            // reaches this catch and is reported as a FailedToCreateCrashesStorage analytics
            // error.
            logd(TAG, "onCreate() failed with: ${e.message}")
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Error("FailedToCreateCrashesStorage", e.message)
            )
        }
    }

    /**
     * Migrates by dropping the table and re-creating it, whatever oldVersion and newVersion are,
     * so all unsent and sent records are lost on upgrade; errors are only logged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        logd(TAG, "onUpgrade() called with: db = $db, oldVersion = $oldVersion, newVersion = $newVersion")
        try {
            db.run {
                execSQL("DROP TABLE IF EXISTS exception")
                onCreate(db)
            }
        } catch (e: Throwable) {
            logd(TAG, "onUpgrade() failed with: ${e.message}")
        }
    }

    /**
     * Worked case with maxExceptionsToStore = 3 and three rows stored: a new hash triggers one
     * deletion, leaving 2 rows, and the insert brings the table back to 3. Only one row is evicted
     * per call, so a table already above the limit stays above it.
     */
    override suspend fun saveException(e: ExceptionInfo) {
        logd(TAG, "saveException() called")
        // A true result means the existing row's counters were bumped, so no new row or eviction
        // is needed.
        if (incrementExistingException(e)) return
        val recordsLimit = sdkConfig.maxExceptionsToStore
        // If counting fails, getRecordsCount returns 0, so eviction is skipped and the insert
        // still runs.
        if (getRecordsCount() >= recordsLimit) {
            logd(TAG, "saveException: reached records limit of $recordsLimit, deleting oldest record")
            deleteOldestException()
        }
        logd(TAG, "saveException: new exception: ${e.hash}")
        try {
            writableDatabase?.apply {
                val values = ContentValues().apply {
                    put("hash", e.hash)
                    put("time", e.timeEpochUtc)
                    put("url", e.url)
                    put("message", e.message)
                    put("stack", e.stackTrace)
                    put("data", serializeMapToBytes(e.data))
                    put("retries", sdkConfig.crashReportRetries)
                    // A fresh row starts with one occurrence that is still unsent and a full retry
                    // budget taken from the config.
                    put("count", 1)
                    put("unsent_count", 1)
                    put("sessionId", e.sessionId.value)
                    // firstSessionId is written only here; later repeats update sessionId alone,
                    // which is what wasExceptionInSession relies on.
                    put("firstSessionId", e.sessionId.value)
                    put("sdkVersionCode", e.sdkVersionCode)
                }
                // CONFLICT_REPLACE matters when a row with this hash exists but
                // incrementExistingException returned false, for example because count was NULL;
                // the old row is then overwritten and its counters restart at 1.
                insertWithOnConflict(
                    "exception", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
        } catch (e: Throwable) {
            loge(TAG, "saveException() failed with: ${e.message}")
        }
    }

    /**
     * Evicts the row with the smallest time among all rows, sent or not. Because repeats refresh
     * time, an exception that keeps recurring is evicted later than one seen once long ago.
     */
    private fun deleteOldestException() {
        try {
            val oldExceptionInfo = getOldestException()
            if (oldExceptionInfo == null) {
                logd(TAG, "deleteOldestException: no exceptions to delete")
                return
            }
            writableDatabase?.apply {
                delete(
                    "exception",
                    "hash = ?",
                    arrayOf(oldExceptionInfo.hash)
                )
            }
            logd(TAG, "deleteOldestException: deleted oldest exception: $oldExceptionInfo")
        } catch (e: Throwable) {
            loge(TAG, "deleteOldestException() failed with: ${e.message}")
        }
    }

    /**
     * Oldest by time among rows that still have at least one unsent occurrence.
     */
    override suspend fun getOldestUnsentException(): ExceptionInfo? {
        return getOldestException("unsent_count > 0")
    }

    /**
     * Removes only rows that are fully sent and recorded under an older SDK version. With
     * sdkVersionCode 5, a v4 row with unsent_count 0 is deleted, while a v4 row with unsent_count
     * 2 and a v5 row with unsent_count 0 are kept.
     */
    override suspend fun clearAllSentExceptionsPriorTo(sdkVersionCode: Int) {
        try {
            writableDatabase?.delete(
                "exception",
                "sdkVersionCode < ? AND unsent_count = 0",
                arrayOf(sdkVersionCode.toString())
            )
        } catch (e: Throwable) {
            loge(TAG, "clearAllSentExceptionsPriorTo() failed with: ${e.message}")
        }
    }

    /**
     * Sums total occurrences, sent and unsent, for one SDK version; rows with count 3 and 2 give
     * 5. Errors yield 0.
     */
    override suspend fun getExceptionsCount(sdkVersionCode: Int): Int {
        try {
            writableDatabase?.rawQuery(
                "SELECT SUM(count) FROM exception WHERE sdkVersionCode = ?",
                arrayOf(sdkVersionCode.toString())
            )?.use { cursor ->
                return@getExceptionsCount if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
        } catch (e: Throwable) {
            loge(TAG, "getUnsentExceptionsCount: failed to count unsent exceptions: ${e.message}")
        }
        return 0
    }

    /**
     * Reads every column, orders by time ascending and converts only the first row. It returns
     * null when no row matches, when the conversion rejects the row, or on error.
     */
    private fun getOldestException(selection: String? = null): ExceptionInfo? {
        try {
            writableDatabase?.query(
                "exception",
                arrayOf(
                    "hash",
                    "time",
                    "url",
                    "message",
                    "stack",
                    "data",
                    "retries",
                    "count",
                    "unsent_count",
                    "sessionId",
                    "firstSessionId",
                    "sdkVersionCode"
                ),
                selection, null, null, null, "time ASC"
            )?.use { cursor ->
                return@getOldestException if (cursor.moveToFirst()) {
                    exceptionInfoFromCursor(cursor)
                } else null
            }
        } catch (e: Throwable) {
            loge(TAG, "onExceptionSent: failed to get oldest exception hash: ${e.message}")
        }
        return null
    }

    /**
     * Counts all rows regardless of send state and falls back to 0 on error.
     */
    private fun getRecordsCount(): Long {
        return try {
            DatabaseUtils.queryNumEntries(readableDatabase, "exception")
        } catch (e: Throwable) {
            loge(TAG, "getRecordsCount() failed with: ${e.message}")
            0L
        }
    }

    /**
     * Looks up the row for e.hash. It returns false when there is no row, when either counter is
     * NULL, or on error, so the caller inserts instead.
     */
    private fun incrementExistingException(e: ExceptionInfo): Boolean {
        try {
            writableDatabase?.query(
                "exception",
                arrayOf("count", "unsent_count"),
                "hash = ?",
                arrayOf(e.hash),
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val countIndex = cursor.getColumnIndex("count")
                    val count = if (cursor.isNull(countIndex)) null else cursor.getInt(countIndex)
                    val unsentCountIndex = cursor.getColumnIndex("unsent_count")
                    val unsentCount = if (cursor.isNull(unsentCountIndex)) null else cursor.getInt(unsentCountIndex)
                    if (count == null || unsentCount == null) {
                        logd(TAG, "incrementExistingException: failed, count=$count, countUnsent=$unsentCount")
                        return false
                    }
                    // message, stack, firstSessionId and sdkVersionCode keep their
                    // first-occurrence values. time, url, data and sessionId take the latest
                    // values. retries is reset to the full budget. A row with count 4 and
                    // unsent_count 1 becomes 5 and 2.
                    writableDatabase?.update(
                        "exception",
                        ContentValues().apply {
                            put("time", e.timeEpochUtc)
                            put("url", e.url)
                            put("data", serializeMapToBytes(e.data))
                            put("retries", sdkConfig.crashReportRetries)
                            put("count", count + 1)
                            put("unsent_count", unsentCount + 1)
                            put("sessionId", e.sessionId.value)
                        },
                        "hash = ?",
                        arrayOf(e.hash)
                    )
                    // True is returned without checking how many rows the update changed.
                    return true
                }
            }
        } catch (e: Throwable) {
            loge(TAG, "incrementExistingException: failed to increment exception: ${e.message}")
        }
        return false
    }

    /**
     * Returns pending rows newest first, each paired with its total and unsent counts. Rows with
     * NULL counters or fields the converter rejects are skipped, and any error yields an empty
     * list.
     */
    override suspend fun getUnsentExceptions(): List<ExceptionInfoAccumulated> {
        try {
            writableDatabase?.query(
                "exception",
                arrayOf(
                    "hash",
                    "time",
                    "url",
                    "message",
                    "stack",
                    "data",
                    "retries",
                    "count",
                    "unsent_count",
                    "sessionId",
                    "sdkVersionCode"
                ),
                "unsent_count > 0", null, null, null, "time DESC"
            )?.use { cursor ->
                return buildList {
                    // A fresh cursor sits before the first row, so moveToNext visits every row,
                    // including the first.
                    while (cursor.moveToNext()) {
                        val countIndex = cursor.getColumnIndex("count")
                        val count = if (cursor.isNull(countIndex)) null else cursor.getInt(countIndex)
                        val unsentCountIndex = cursor.getColumnIndex("unsent_count")
                        val unsentCount =
                            if (cursor.isNull(unsentCountIndex)) null else cursor.getInt(unsentCountIndex)
                        if (count == null || unsentCount == null) {
                            loge(TAG, "getUnsentExceptions: skipping: count=$count, unsentCount=$unsentCount")
                            continue
                        }
                        // A row the converter rejects is skipped rather than ending the loop.
                        val exceptionInfo = exceptionInfoFromCursor(cursor) ?: continue
                        add(ExceptionInfoAccumulated(exceptionInfo, count, unsentCount))
                    }
                }
            }
        } catch (e: Throwable) {
            loge(TAG, "getUnsentExceptions: error: ${e.message}")
        }
        return emptyList()
    }

    /**
     * Builds an ExceptionInfo from the current cursor row. It returns null if any of time, url,
     * message, stack, hash, sessionId or sdkVersionCode is NULL, or if reading throws. Only data
     * may be NULL, and it is passed to deserializeBytesToMap as null.
     */
    private fun exceptionInfoFromCursor(cursor: Cursor): ExceptionInfo? {
        try {
            val hashIndex = cursor.getColumnIndex("hash")
            val timeIndex = cursor.getColumnIndex("time")
            val urlIndex = cursor.getColumnIndex("url")
            val messageIndex = cursor.getColumnIndex("message")
            val stackIndex = cursor.getColumnIndex("stack")
            val sessionIdIndex = cursor.getColumnIndex("sessionId")
            val sdkVersionCodeIndex = cursor.getColumnIndex("sdkVersionCode")
            val time = (if (cursor.isNull(timeIndex)) null else cursor.getLong(timeIndex)) ?: return null
            val url = (if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex)) ?: return null
            val message = (if (cursor.isNull(messageIndex)) null else cursor.getString(messageIndex)) ?: return null
            val stack = (if (cursor.isNull(stackIndex)) null else cursor.getString(stackIndex)) ?: return null
            val hash = (if (cursor.isNull(hashIndex)) null else cursor.getString(hashIndex)) ?: return null
            val sessionId = (if (cursor.isNull(sessionIdIndex)) null else cursor.getString(sessionIdIndex))
                ?.let { SessionId(it) } ?: return null
            val sdkVersionCode =
                (if (cursor.isNull(sdkVersionCodeIndex)) null else cursor.getInt(sdkVersionCodeIndex)) ?: return null
            val dataIndex = cursor.getColumnIndex("data")
            return ExceptionInfo(
                time, url, message, stack, hash,
                sessionId, sdkVersionCode,
                deserializeBytesToMap(if (cursor.isNull(dataIndex)) null else cursor.getBlob(dataIndex))
            )
        } catch (e: Throwable) {
            loge(TAG, "exceptionInfoFromCursor: error: ${e.message}")
            return null
        }
    }

    /**
     * Marks one occurrence as delivered. A row with unsent_count 1 drops to 0, stops appearing in
     * the unsent queries and stays stored for counting and session checks. If the hash has no row,
     * nothing changes.
     */
    override suspend fun onExceptionSent(hash: String) {
        try {
            writableDatabase?.query(
                "exception",
                arrayOf("unsent_count"),
                "hash = ?", arrayOf(hash),
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val unsentCountIndex = cursor.getColumnIndex("unsent_count")
                    val unsentCount = if (cursor.isNull(unsentCountIndex)) null else cursor.getInt(unsentCountIndex)
                    if (unsentCount == null) {
                        loge(TAG, "onExceptionSent: failed to get unsentCount")
                        return
                    }
                    writableDatabase?.update(
                        "exception",
                        ContentValues().apply {
                            // There is no lower bound here, so the value is stored exactly one
                            // below what was read.
                            put("unsent_count", unsentCount - 1)
                        },
                        "hash = ?",
                        arrayOf(hash)
                    )
                }
            }
        } catch (e: Throwable) {
            loge(TAG, "onExceptionSent: failed to increment exception: ${e.message}")
        }
    }

    /**
     * Spends one retry per failed delivery. With a budget of 3, the first two failures leave 2 and
     * then 1, and the third failure deletes the row together with its counts. A repeat of the
     * exception through incrementExistingException restores the full budget.
     */
    override suspend fun onExceptionFailedToSend(hash: String) {
        try {
            writableDatabase?.query(
                "exception",
                arrayOf("retries"),
                "hash = ?", arrayOf(hash),
                null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val retriesIndex = cursor.getColumnIndex("retries")
                    val retries = if (cursor.isNull(retriesIndex)) null else cursor.getInt(retriesIndex)
                    if (retries == null) {
                        loge(TAG, "onExceptionFailedToSend: failed to get retries")
                        return
                    }
                    if (retries > 1) {
                        logd(TAG, "onExceptionFailedToSend: exception $hash has $retries retries left")
                        writableDatabase?.update(
                            "exception",
                            ContentValues().apply { put("retries", retries - 1) },
                            "hash = ?",
                            arrayOf(hash)
                        )
                    } else {
                        logd(TAG, "onExceptionFailedToSend: exception $hash has no more retries")
                        // Deleting removes the whole row, so its sent history and counts are gone
                        // as well.
                        deleteException(hash)
                    }
                }
            }
        } catch (e: Throwable) {
            loge(TAG, "onExceptionFailedToSend: failed to increment exception: ${e.message}")
        }
    }

    private fun deleteException(hash: String) {
        try {
            writableDatabase?.delete(
                "exception",
                "hash = ?", arrayOf(hash)
            )
        } catch (e: Throwable) {
            loge(TAG, "deleteException: failed to delete exception: ${e.message}")
        }
    }

    /**
     * Counts rows with pending occurrences, not the occurrences themselves; one row with
     * unsent_count 4 counts as 1.
     */
    override suspend fun getUnsentExceptionsCount(): Int {
        try {
            writableDatabase?.run {
                val unsentCount = DatabaseUtils.queryNumEntries(
                    this,
                    "exception",
                    "unsent_count > 0", null
                ).toInt()
                logd(TAG, "getUnsentExceptionsCount: unsentCount=$unsentCount")
                return unsentCount
            }
        } catch (e: Throwable) {
            loge(TAG, "getUnsentExceptionsCount: failed to count unsent exceptions: ${e.message}")
        }
        return 0
    }

    /**
     * Matches only firstSessionId. An exception first recorded in an earlier session and repeated
     * in this one does not count, because repeats change only sessionId.
     */
    override suspend fun wasExceptionInSession(sessionId: String): Boolean {
        try {
            writableDatabase?.run {
                val count = DatabaseUtils.queryNumEntries(
                    this, "exception",
                    "firstSessionId = ?", arrayOf(sessionId)
                )
                return count > 0
            }
        } catch (e: Throwable) {
            // Unlike the other handlers, this one passes the throwable itself to loge.
            loge(TAG, "wasExceptionInSession: failed, session=$sessionId", e)
        }
        return false
    }

    companion object {
        /**
         * Log tag built from the class's simple name.
         */
        private val TAG = CrashesStorageSql::class.simpleName.toString()
    }
}
