package com.lanrezo.online.repository.database.pagecriteria

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(
    value = ["androidx.room.RoomProcessor"],
)
@Suppress(
    names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"],
)
public class PageCriteriaRoomDatabase_Impl : PageCriteriaRoomDatabase() {
    private val _pageCriteriaDao: Lazy<PageCriteriaDao> = lazy {
        PageCriteriaDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
            "a2a4b3af3d49261e231c1215efe7f003", "57debee30a6fa8a5956cf1b05ac48f35") {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `page_criteria` (`key` TEXT NOT NULL, `channel` TEXT NOT NULL, `subarea` TEXT, PRIMARY KEY(`key`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a2a4b3af3d49261e231c1215efe7f003')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `page_criteria`")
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

            public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columnsPageCriteria: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPageCriteria.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
                    TableInfo.CREATED_FROM_ENTITY))
                _columnsPageCriteria.put("channel", TableInfo.Column("channel", "TEXT", true, 0,
                    null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPageCriteria.put("subarea", TableInfo.Column("subarea", "TEXT", false, 0,
                    null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPageCriteria: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPageCriteria: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPageCriteria: TableInfo = TableInfo("page_criteria", _columnsPageCriteria,
                    _foreignKeysPageCriteria, _indicesPageCriteria)
                val _existingPageCriteria: TableInfo = TableInfo.read(connection, "page_criteria")
                if (!_infoPageCriteria.equals(_existingPageCriteria)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        """
                                |page_criteria(com.lanrezo.online.repository.database.pagecriteria.TopicPageCriteriaDto).
                                | Expected:
                                |${_infoPageCriteria}
                                | Found:
                                |${_existingPageCriteria}
                                """.trimMargin())
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "page_criteria")
    }

    public override fun clearAllTables() {
        super.performClear(false, "page_criteria")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(PageCriteriaDao::class, PageCriteriaDao_Impl.getRequiredConverters())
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

    public override fun PageCriteriaDao(): PageCriteriaDao = _pageCriteriaDao.value
}
