// Stand-in for the AdPlayer SDK: clock and time-zone helpers of its analytics.
package com.syritia.adplayer.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    val timeZoneUtc: TimeZone = TimeZone.getTimeZone("UTC")
    val currentTimeZone: TimeZone get() = TimeZone.getDefault()

    /**
     * Epoch milliseconds; the epoch is the same in every zone.
     */
    val currentTime: Long get() = System.currentTimeMillis()
    val currentTimeUtc: Long get() = System.currentTimeMillis()
}

/**
 * ISO 8601 with the zone offset, e.g. 2024-05-01T12:00:00.000+0200.
 */
fun Long.toIos8601WithTimezone(timeZone: TimeZone): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply { this.timeZone = timeZone }.format(Date(this))
