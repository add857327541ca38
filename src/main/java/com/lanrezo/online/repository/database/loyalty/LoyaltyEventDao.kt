/*
 * Declares suspend queries over loyalty events: per-day counts for a version, events since a time,
 * inserts, deletes and pruning.
 */
package com.lanrezo.online.repository.database.loyalty

import java.util.Date

interface LoyaltyEventDao {

    /**
     * When omitted, the range ends at the current time.
     */
    suspend fun getLaunchCounts(from: Date, to: Date = Date(), version: Int = 2809): List<DailyCount>

    suspend fun getEventsSince(timestamp: Date, type: LoyaltyEventType): List<LoyaltyEvent>

    suspend fun insert(event: LoyaltyEvent)

    suspend fun delete(event: LoyaltyEvent)

    suspend fun deleteOlderThan(timestamp: Date)

    suspend fun getEventsSince(timestamp: Date): List<LoyaltyEvent>

}
