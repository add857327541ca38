/*
 * Reads and writes page_criteria rows through Room.
 */
package com.lanrezo.online.repository.database.pagecriteria

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PageCriteriaDao {

    /**
     * A row whose key already exists is replaced, not duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mapping: TopicPageCriteriaDto)

    /**
     * Returns an empty list when no rows are stored.
     */
    @Query("SELECT * FROM page_criteria")
    suspend fun getPageCriteria(): List<TopicPageCriteriaDto>
}
