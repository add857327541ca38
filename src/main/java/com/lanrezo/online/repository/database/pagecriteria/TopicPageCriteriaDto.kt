/*
 * One row of page_criteria, where key is the primary key, channel must be present and subarea may
 * be null.
 */
package com.lanrezo.online.repository.database.pagecriteria

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "page_criteria",
)
public data class TopicPageCriteriaDto(
    @PrimaryKey
    @ColumnInfo(name = "key")
    public val key: String,
    @ColumnInfo(name = "channel")
    public val channel: String,
    @ColumnInfo(name = "subarea")
    public val subarea: String?,
)
