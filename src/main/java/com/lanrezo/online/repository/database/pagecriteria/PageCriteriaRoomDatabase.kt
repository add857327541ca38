/*
 * Room database with the page_criteria table as its only table, at schema version 1, handing out
 * its DAO.
 */
package com.lanrezo.online.repository.database.pagecriteria

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [TopicPageCriteriaDto::class],
    version = 1,
    exportSchema = true,
)
abstract class PageCriteriaRoomDatabase : RoomDatabase() {
    abstract fun PageCriteriaDao(): PageCriteriaDao
}
