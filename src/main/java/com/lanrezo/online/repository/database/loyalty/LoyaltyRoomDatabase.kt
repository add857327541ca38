/*
 * Room database for loyalty events, exposing its one DAO.
 */
package com.lanrezo.online.repository.database.loyalty

import androidx.room.RoomDatabase

abstract class LoyaltyRoomDatabase : RoomDatabase() {
    abstract fun loyaltyEventDao(): LoyaltyEventDao
}
