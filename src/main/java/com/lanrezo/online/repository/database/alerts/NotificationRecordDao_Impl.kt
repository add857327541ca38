package com.lanrezo.online.repository.database.alerts

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lanrezo.online.repository.api.pojo.article.TagContentJsonAdapter
import com.squareup.moshi.Moshi
import java.util.Date
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Dates are stored as their epoch milliseconds (INTEGER) and the tag as its JSON (TEXT).
 */
@Generated(
    value = ["androidx.room.RoomProcessor"],
)
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class NotificationRecordDao_Impl(
    __db: RoomDatabase,
) : NotificationRecordDao {
    private val __db: RoomDatabase

    private val __tagContentAdapter: TagContentJsonAdapter = TagContentJsonAdapter(Moshi.Builder().build())

    private val __insertAdapterOfNotificationRecord: EntityInsertAdapter<NotificationRecord> =
        object : EntityInsertAdapter<NotificationRecord>() {
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `notification_record` (`id`,`type`,`timestamp`,`opened`,`deleted`,`title`,`body`,`tag`,`isPaywall`,`image`,`articleId`,`commentId`,`user`,`comment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: NotificationRecord) {
                statement.bindLong(1, entity.id)
                bindRecordColumns(statement, entity)
            }
        }

    private val __deleteAdapterOfNotificationRecord: EntityDeleteOrUpdateAdapter<NotificationRecord> =
        object : EntityDeleteOrUpdateAdapter<NotificationRecord>() {
            protected override fun createQuery(): String = "DELETE FROM `notification_record` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: NotificationRecord) {
                statement.bindLong(1, entity.id)
            }
        }

    private val __updateAdapterOfNotificationRecord: EntityDeleteOrUpdateAdapter<NotificationRecord> =
        object : EntityDeleteOrUpdateAdapter<NotificationRecord>() {
            protected override fun createQuery(): String = "UPDATE OR ABORT `notification_record` SET `id` = ?,`type` = ?,`timestamp` = ?,`opened` = ?,`deleted` = ?,`title` = ?,`body` = ?,`tag` = ?,`isPaywall` = ?,`image` = ?,`articleId` = ?,`commentId` = ?,`user` = ?,`comment` = ? WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: NotificationRecord) {
                statement.bindLong(1, entity.id)
                bindRecordColumns(statement, entity)
                statement.bindLong(15, entity.id)
            }
        }

    init {
        this.__db = __db
    }

    /**
     * Binds columns 2 to 14, type to comment, in table order.
     */
    private fun bindRecordColumns(statement: SQLiteStatement, entity: NotificationRecord) {
        statement.bindText(2, entity.type)
        statement.bindLong(3, entity.timestamp.time)
        bindNullableLong(statement, 4, entity.opened?.time)
        bindNullableLong(statement, 5, entity.deleted?.time)
        bindNullableText(statement, 6, entity.title)
        bindNullableText(statement, 7, entity.body)
        bindNullableText(statement, 8, entity.tag?.let { __tagContentAdapter.toJson(it) })
        statement.bindLong(9, if (entity.isPaywall) 1L else 0L)
        bindNullableText(statement, 10, entity.image)
        bindNullableText(statement, 11, entity.articleId)
        bindNullableText(statement, 12, entity.commentId)
        bindNullableText(statement, 13, entity.user)
        bindNullableText(statement, 14, entity.comment)
    }

    private fun bindNullableLong(statement: SQLiteStatement, index: Int, value: Long?) {
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindLong(index, value)
        }
    }

    private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) {
            statement.bindNull(index)
        } else {
            statement.bindText(index, value)
        }
    }

    public override suspend fun insert(event: NotificationRecord): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfNotificationRecord.insert(_connection, event)
    }

    public override suspend fun update(event: NotificationRecord): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfNotificationRecord.handle(_connection, event)
    }

    public override suspend fun delete(event: NotificationRecord): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfNotificationRecord.handle(_connection, event)
    }

    public override fun getEventsSince(timestamp: Date): Flow<List<NotificationRecord>> {
        val _sql: String = "SELECT * FROM notification_record WHERE timestamp > ? ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("notification_record")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, timestamp.time)
                readRecords(_stmt)
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getEventsSince(timestamp: Date, type: String): Flow<List<NotificationRecord>> {
        val _sql: String = "SELECT * FROM notification_record WHERE timestamp > ? AND type IS ? ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("notification_record")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, timestamp.time)
                _stmt.bindText(2, type)
                readRecords(_stmt)
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteOlderThan(timestamp: Date?) {
        val _sql: String = "DELETE FROM notification_record WHERE timestamp < ?"
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                bindNullableLong(_stmt, 1, timestamp?.time)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    private fun readRecords(_stmt: SQLiteStatement): List<NotificationRecord> {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfOpened: Int = getColumnIndexOrThrow(_stmt, "opened")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfIsPaywall: Int = getColumnIndexOrThrow(_stmt, "isPaywall")
        val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
        val _columnIndexOfArticleId: Int = getColumnIndexOrThrow(_stmt, "articleId")
        val _columnIndexOfCommentId: Int = getColumnIndexOrThrow(_stmt, "commentId")
        val _columnIndexOfUser: Int = getColumnIndexOrThrow(_stmt, "user")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _result: MutableList<NotificationRecord> = mutableListOf()
        while (_stmt.step()) {
            val _tmpTag: String? = _stmt.nullableText(_columnIndexOfTag)
            val _item = NotificationRecord(
                id = _stmt.getLong(_columnIndexOfId),
                type = _stmt.getText(_columnIndexOfType),
                timestamp = Date(_stmt.getLong(_columnIndexOfTimestamp)),
                opened = _stmt.nullableLong(_columnIndexOfOpened)?.let { Date(it) },
                deleted = _stmt.nullableLong(_columnIndexOfDeleted)?.let { Date(it) },
                title = _stmt.nullableText(_columnIndexOfTitle),
                body = _stmt.nullableText(_columnIndexOfBody),
                tag = _tmpTag?.let { __tagContentAdapter.fromJson(it) },
                isPaywall = _stmt.getLong(_columnIndexOfIsPaywall).toInt() != 0,
                image = _stmt.nullableText(_columnIndexOfImage),
                articleId = _stmt.nullableText(_columnIndexOfArticleId),
                commentId = _stmt.nullableText(_columnIndexOfCommentId),
                user = _stmt.nullableText(_columnIndexOfUser),
                comment = _stmt.nullableText(_columnIndexOfComment),
            )
            _result.add(_item)
        }
        return _result
    }

    private fun SQLiteStatement.nullableText(index: Int): String? = if (isNull(index)) null else getText(index)

    private fun SQLiteStatement.nullableLong(index: Int): Long? = if (isNull(index)) null else getLong(index)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
