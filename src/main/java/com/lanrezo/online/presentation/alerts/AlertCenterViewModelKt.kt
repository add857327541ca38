/*
 * Helpers for alert state: a select-all check and a calendar-day comparison of two dates.
 */
package com.lanrezo.online.presentation.alerts

import java.util.Date

/**
 * True when records is empty, since containsAll of an empty list always holds.
 */
fun AlertsState.isAllSelected(): Boolean = this.selected.containsAll(this.records)

/**
 * Compares year, month and day of month as Date's getters read them in the default time zone,
 * ignoring the time of day.
 */
internal fun Date.isSameDay(other: Date): Boolean {
    return year == other.year &&
            month == other.month &&
            date == other.date
}
