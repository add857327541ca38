/*
 * Room row for the errors table, one per recorded error, holding a publish flag and the request
 * context. DateConverter maps the time column, and an id of 0 lets Room assign the key on insert.
 */
package com.welredor.android.errorreporting.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.welredor.android.common.room.converters.DateConverter
import java.util.Date

@Entity(tableName = "errors")
@TypeConverters(DateConverter::class)
data class ErrorEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val time: Date,
    val published: Boolean,
    val userId: String?,
    val domain: String?,
    val url: String?,
    val referrer: String?,
    val errorMessage: String,
    val stackTrace: String?,
    val additionalDetails: String?,
    val userAgent: String
)
