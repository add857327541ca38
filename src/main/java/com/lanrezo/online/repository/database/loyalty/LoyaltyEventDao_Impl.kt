/*
 * Stores and reads loyalty events in the loyalty_event table through Room's connection API,
 * implementing LoyaltyEventDao. Inserts and deletes by entity go through the two adapters built in
 * init. The queries prepare their own SQL, bind Date arguments as the Long from
 * Converters.dateToTimestamp, and map rows back into LoyaltyEvent or DailyCount. Every call runs
 * inside performSuspending on the shared RoomDatabase: reads are flagged read-only, and writes are
 * flagged to run in a transaction. The type column holds enum text, and the two private mapping
 * functions at the end must stay in step for stored rows to read back.
 */
package com.lanrezo.online.repository.database.loyalty

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import java.util.Date
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LoyaltyEventDao_Impl(
  __db: RoomDatabase,
) : LoyaltyEventDao {
  private val db: RoomDatabase

  /**
   * One Converters instance serves every Date and Long conversion in both directions. Its results
   * are nullable, so each bind and each read checks for null.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfLoyaltyEvent: EntityInsertAdapter<LoyaltyEvent>

  private val __deleteAdapterOfLoyaltyEvent: EntityDeleteOrUpdateAdapter<LoyaltyEvent>
  init {
    this.db = __db
    this.__insertAdapterOfLoyaltyEvent = object : EntityInsertAdapter<LoyaltyEvent>() {
      // OR ABORT makes an insert with an existing uid fail rather than replace the row. A null uid
      // is bound as NULL, so the AUTOINCREMENT primary key assigns a new id.
      override fun createQuery(): String = "INSERT OR ABORT INTO `loyalty_event` (`uid`,`type`,`timestamp`,`value`,`date`,`version`) VALUES (?,?,?,?,?,?)"

      // Binds parameters 1 to 6 in the same order as the column list in the query. The nullable
      // fields (uid, the converted timestamp and value) bind NULL explicitly, while type, date and
      // version are bound directly.
      override fun bind(statement: SQLiteStatement, entity: LoyaltyEvent) {
        val _tmpUid: Int? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpUid.toLong())
        }
        // The enum is stored as its name text, so ArticleView becomes "ArticleView", the same text
        // that stringToLoyaltyEventType accepts when reading.
        statement.bindText(2, loyaltyEventTypeToString(entity.type))
        val _tmp: Long? = __converters.dateToTimestamp(entity.timestamp)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp)
        }
        val _tmpValue: String? = entity.value
        if (_tmpValue == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpValue)
        }
        statement.bindText(5, entity.date)
        statement.bindLong(6, entity.version.toLong())
      }
    }
    this.__deleteAdapterOfLoyaltyEvent = object : EntityDeleteOrUpdateAdapter<LoyaltyEvent>() {
      // Rows are matched on uid alone. For an event whose uid is null, NULL is bound, and since
      // `uid = NULL` is never true in SQL, no row is removed.
      protected override fun createQuery(): String = "DELETE FROM `loyalty_event` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyEvent) {
        val _tmpUid: Int? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpUid.toLong())
        }
      }
    }
  }

  /**
   * Runs in a write transaction; the adapter binds the event and executes the insert on the
   * connection it is handed.
   */
  public override suspend fun insert(event: LoyaltyEvent): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfLoyaltyEvent.insert(_connection, event)
  }

  public override suspend fun delete(event: LoyaltyEvent): Unit = performSuspending(db, false, true) { _connection ->
    __deleteAdapterOfLoyaltyEvent.handle(_connection, event)
  }

  /**
   * Returns every event strictly after the given Date, compared on the stored Long, so an event at
   * exactly that instant is excluded. There is no ORDER BY, so rows come back in whatever order
   * SQLite yields.
   */
  public override suspend fun getEventsSince(timestamp: Date): List<LoyaltyEvent> {
    val _sql: String = "SELECT * FROM loyalty_event WHERE timestamp > ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Long? = __converters.dateToTimestamp(timestamp)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        // Column positions are looked up by name once, before stepping, because SELECT * fixes no
        // order in this code. A missing column throws here, before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<LoyaltyEvent> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, so no matches
        // gives an empty list.
        while (_stmt.step()) {
          val _item: LoyaltyEvent
          val _tmpUid: Int?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            // The Long is narrowed with toInt(), which keeps only its low 32 bits.
            _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          }
          val _tmpType: LoyaltyEventType
          // Text that matches no enum name throws IllegalArgumentException, which ends the whole
          // query.
          _tmpType = stringToLoyaltyEventType(_stmt.getText(_columnIndexOfType))
          val _tmpTimestamp: Date
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmp_2: Date? = __converters.fromTimestamp(_tmp_1)
          // The entity needs a non-null Date, so a NULL column or a null from fromTimestamp aborts
          // the read with IllegalStateException via error().
          if (_tmp_2 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpTimestamp = _tmp_2
          }
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpVersion: Int
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          _item = LoyaltyEvent(_tmpUid,_tmpType,_tmpTimestamp,_tmpValue,_tmpDate,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like the one-argument overload but also filters on type. The type is bound as its enum
   * text at index 2, so it matches what insert stored.
   */
  public override suspend fun getEventsSince(timestamp: Date, type: LoyaltyEventType):
      List<LoyaltyEvent> {
    val _sql: String = "SELECT * FROM loyalty_event WHERE timestamp > ? AND type = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Long? = __converters.dateToTimestamp(timestamp)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        val _argIndex: Int = 2
        val _tmp_1: String = loyaltyEventTypeToString(type)
        _stmt.bindText(_argIndex, _tmp_1)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<LoyaltyEvent> = mutableListOf()
        while (_stmt.step()) {
          val _item: LoyaltyEvent
          val _tmpUid: Int?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          }
          val _tmpType: LoyaltyEventType
          _tmpType = stringToLoyaltyEventType(_stmt.getText(_columnIndexOfType))
          val _tmpTimestamp: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfTimestamp)
          }
          val _tmp_3: Date? = __converters.fromTimestamp(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpTimestamp = _tmp_3
          }
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpVersion: Int
          _tmpVersion = _stmt.getLong(_columnIndexOfVersion).toInt()
          _item = LoyaltyEvent(_tmpUid,_tmpType,_tmpTimestamp,_tmpValue,_tmpDate,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts Launch events per date string in the half-open range, from inclusive and to exclusive,
   * for one version. For example, from at day 1 00:00 and to at day 3 00:00 count launches on days
   * 1 and 2 only, giving one DailyCount per distinct date present.
   */
  public override suspend fun getLaunchCounts(
    from: Date,
    to: Date,
    version: Int,
  ): List<DailyCount> {
    val _sql: String =
        "SELECT date, COUNT(*) as count FROM loyalty_event WHERE timestamp >= ? AND timestamp < ? AND type = \"Launch\" AND version = ? GROUP BY date ORDER BY timestamp"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Long? = __converters.dateToTimestamp(from)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        _argIndex = 2
        val _tmp_1: Long? = __converters.dateToTimestamp(to)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp_1)
        }
        _argIndex = 3
        _stmt.bindLong(_argIndex, version.toLong())
        val _result: MutableList<DailyCount> = mutableListOf()
        while (_stmt.step()) {
          val _item: DailyCount
          val _tmpDate: String
          // Result columns are read by position: 0 is date and 1 is the count alias, following the
          // SELECT list order.
          _tmpDate = _stmt.getText(0)
          val _tmpCount: Int
          _tmpCount = _stmt.getLong(1).toInt()
          _item = DailyCount(_tmpDate,_tmpCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes events whose timestamp is strictly earlier than the given Date. The single step() runs
   * the DELETE inside a write transaction.
   */
  public override suspend fun deleteOlderThan(timestamp: Date): Unit {
    val _sql: String = "DELETE FROM loyalty_event WHERE timestamp < ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Long? = __converters.dateToTimestamp(timestamp)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when is exhaustive over the enum, so a new LoyaltyEventType constant without a branch
   * fails to compile here. Each string must equal the text the reverse mapping accepts.
   */
  private fun loyaltyEventTypeToString(`value`: LoyaltyEventType): String = when (value) {
    LoyaltyEventType.Launch -> "Launch"
    LoyaltyEventType.ArticleView -> "ArticleView"
    LoyaltyEventType.Video -> "Video"
  }

  /**
   * Matching is exact and case-sensitive, so "launch" throws.
   */
  private fun stringToLoyaltyEventType(`value`: String): LoyaltyEventType = when (value) {
    "Launch" -> LoyaltyEventType.Launch
    "ArticleView" -> LoyaltyEventType.ArticleView
    "Video" -> LoyaltyEventType.Video
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + value)
  }

  public companion object {
    /**
     * No extra converter classes are reported; LoyaltyRoomDatabase_Impl registers this list under
     * LoyaltyEventDao.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
