/*
 * Supplies the concrete Room database for the loyalty schema. It creates, drops and validates the
 * loyalty_event table, sets up change tracking on it, and hands out one lazily built
 * LoyaltyEventDao_Impl. When a connection opens, Room uses the open delegate to create the tables
 * on first use, start tracking on each open, and check the live table against the expected
 * columns. No migrations or auto-migrations are supplied.
 */
package com.lanrezo.online.repository.database.loyalty

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LoyaltyRoomDatabase_Impl : LoyaltyRoomDatabase() {
  /**
   * lazy builds the DAO once, on first access. The default lazy is synchronized, so all callers of
   * loyaltyEventDao share one instance bound to this database.
   */
  private val _loyaltyEventDao: Lazy<LoyaltyEventDao> = lazy {
    LoyaltyEventDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 2, together with the identity hash that createAllTables writes into
    // room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "951893e90e711aa78bf1335f64e9e686", "3467cb5e9b686e315bcbd932cc2a17b5") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // With AUTOINCREMENT, a NULL uid on insert gets a new id. The NOT NULL columns match the
        // non-null fields the DAO reads back and the checks in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_event` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `value` TEXT, `date` TEXT NOT NULL, `version` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single master row and overwrites it if one already exists.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '951893e90e711aa78bf1335f64e9e686')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_event`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts the invalidation tracker on every open so that writes to loyalty_event are
        // tracked.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsLoyaltyEvent: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, notNull, primary key position, default and origin. uid is
        // nullable with primary key position 1, and every other column has position 0. value is
        // the only other nullable column.
        _columnsLoyaltyEvent.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyEvent.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyEvent.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyEvent.put("value", TableInfo.Column("value", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyEvent.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyEvent.put("version", TableInfo.Column("version", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyEvent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyEvent: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyEvent: TableInfo = TableInfo("loyalty_event", _columnsLoyaltyEvent,
            _foreignKeysLoyaltyEvent, _indicesLoyaltyEvent)
        val _existingLoyaltyEvent: TableInfo = read(connection, "loyalty_event")
        // Any difference from the table actually present, in columns, foreign keys or indices,
        // fails validation. The message shows both the expected and the found description.
        if (!_infoLoyaltyEvent.equals(_existingLoyaltyEvent)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |loyalty_event(com.lanrezo.online.repository.database.loyalty.LoyaltyEvent).
              | Expected:
              |""".trimMargin() + _infoLoyaltyEvent + """
              |
              | Found:
              |""".trimMargin() + _existingLoyaltyEvent)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only loyalty_event is tracked; there are no shadow tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "loyalty_event")
  }

  public override fun clearAllTables() {
    // The false argument declares that there are no foreign keys, and loyalty_event is the only
    // table emptied.
    super.performClear(false, "loyalty_event")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The list registered for LoyaltyEventDao is empty.
    _typeConvertersMap.put(LoyaltyEventDao::class,
        LoyaltyEventDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // There are no auto-migration specs, so the set stays empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // There are no auto-migrations, so the list stays empty whatever specs are passed in.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun loyaltyEventDao(): LoyaltyEventDao = _loyaltyEventDao.value
}
