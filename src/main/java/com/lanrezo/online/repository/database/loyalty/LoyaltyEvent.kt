/*
 * Holds one loyalty event with its time, optional value and version, plus a day string derived
 * from the timestamp.
 */
package com.lanrezo.online.repository.database.loyalty

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class LoyaltyEvent(
    val uid: Int? = null,
    val type: LoyaltyEventType,
    val timestamp: Date = Date(),
    val value: String? = null,
    val date: String = synchronized(dateFormat) { dateFormat.format(timestamp) },
    val version: Int = 2809
) {
    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    }
}
