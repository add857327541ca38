package com.lanrezo.online.repository.database.pagecriteria

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(
    value = ["androidx.room.RoomProcessor"],
)
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class PageCriteriaDao_Impl(
    __db: RoomDatabase,
) : PageCriteriaDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfTopicPageCriteriaDto: EntityInsertAdapter<TopicPageCriteriaDto> =
        object : EntityInsertAdapter<TopicPageCriteriaDto>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `page_criteria` (`key`,`channel`,`subarea`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: TopicPageCriteriaDto) {
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.channel)
                val _tmpSubarea: String? = entity.subarea
                if (_tmpSubarea == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpSubarea)
                }
            }
        }

    init {
        this.__db = __db
    }

    public override suspend fun insert(mapping: TopicPageCriteriaDto): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfTopicPageCriteriaDto.insert(_connection, mapping)
    }

    public override suspend fun getPageCriteria(): List<TopicPageCriteriaDto> {
        val _sql: String = "SELECT * FROM page_criteria"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _columnIndexOfChannel: Int = getColumnIndexOrThrow(_stmt, "channel")
                val _columnIndexOfSubarea: Int = getColumnIndexOrThrow(_stmt, "subarea")
                val _result: MutableList<TopicPageCriteriaDto> = mutableListOf()
                while (_stmt.step()) {
                    val _item: TopicPageCriteriaDto
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                    val _tmpChannel: String
                    _tmpChannel = _stmt.getText(_columnIndexOfChannel)
                    val _tmpSubarea: String?
                    if (_stmt.isNull(_columnIndexOfSubarea)) {
                        _tmpSubarea = null
                    } else {
                        _tmpSubarea = _stmt.getText(_columnIndexOfSubarea)
                    }
                    _item = TopicPageCriteriaDto(_tmpKey, _tmpChannel, _tmpSubarea)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
