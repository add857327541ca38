package com.lanrezo.online.repository.database.alerts

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
public class NotificationRoomDatabase_Impl : NotificationRoomDatabase() {
  private val _notificationRecordDao: Lazy<NotificationRecordDao> = lazy {
    NotificationRecordDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "ac106d139a8a6808a26ecbc78a90b371", "047a53fb16195ff9a3fffe7210161a3d") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `opened` INTEGER, `deleted` INTEGER, `title` TEXT, `body` TEXT, `tag` TEXT, `isPaywall` INTEGER NOT NULL, `image` TEXT, `articleId` TEXT, `commentId` TEXT, `user` TEXT, `comment` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ac106d139a8a6808a26ecbc78a90b371')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `notification_record`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsNotificationRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotificationRecord.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("opened", TableInfo.Column("opened", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("deleted", TableInfo.Column("deleted", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("body", TableInfo.Column("body", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("tag", TableInfo.Column("tag", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("isPaywall", TableInfo.Column("isPaywall", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("image", TableInfo.Column("image", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("articleId", TableInfo.Column("articleId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("commentId", TableInfo.Column("commentId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("user", TableInfo.Column("user", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationRecord.put("comment", TableInfo.Column("comment", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotificationRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotificationRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotificationRecord: TableInfo = TableInfo("notification_record",
            _columnsNotificationRecord, _foreignKeysNotificationRecord, _indicesNotificationRecord)
        val _existingNotificationRecord: TableInfo = read(connection, "notification_record")
        if (!_infoNotificationRecord.equals(_existingNotificationRecord)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |notification_record(com.lanrezo.online.repository.database.alerts.NotificationRecord).
              | Expected:
              |""".trimMargin() + _infoNotificationRecord + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationRecord)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "notification_record")
  }

  public override fun clearAllTables() {
    super.performClear(false, "notification_record")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(NotificationRecordDao::class, NotificationRecordDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun notificationEventDao(): NotificationRecordDao = _notificationRecordDao.value
}
