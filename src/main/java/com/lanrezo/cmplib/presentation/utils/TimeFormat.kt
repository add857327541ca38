/*
 * Turns a duration into coarse English text, using integer division so values round down;
 * durations of two days or more go through formatDays.
 */
package com.lanrezo.cmplib.presentation.utils

internal object TimeFormat {

    fun formatSeconds(seconds: Long): String {
        return when {
            seconds == 1L -> "1 second"
            seconds == 0L || seconds in 2..59 -> "$seconds seconds"
            seconds == 60L -> "1 minute"
            // For example, 90 gives "90 seconds", while 150 falls to the next branch as 150 / 60 =
            // "2 minutes".
            seconds in 61..119 -> "$seconds seconds"
            seconds in 120..3599 -> "${seconds / 60} minutes"
            seconds in 3600..7199 -> "1 hour"
            seconds in 7200..86399 -> "${seconds / 3600} hours"
            seconds == 86400L -> "1 day"
            // For example, 100000 gives 27 hours; 5184000 reaches formatDays as 60 days, giving "2
            // months".
            seconds in 86401..172799 -> "${seconds / 3600} hours"
            else -> formatDays((seconds / 86400).toInt())
        }
    }

    fun formatDays(days: Int): String {
        return when {
            days == 1 -> "1 Day"
            days in 2..29 -> "$days days"
            days in 30..31 -> "1 month"
            days in 32..59 -> "$days days"
            else -> "${days / 30} months"
        }
    }
}
