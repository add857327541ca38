/*
 * Adds a Calendar helper that sets the time to midnight and keeps the date.
 */
@file:JvmName("LoyaltyTrackerKt")

package com.lanrezo.online.presentation.application.tracking.loyalty

import java.util.Calendar

fun Calendar.resetTimeToZeros() {
    this[Calendar.HOUR_OF_DAY] = 0
    this[Calendar.MINUTE] = 0
    this[Calendar.SECOND] = 0
    this[Calendar.MILLISECOND] = 0
}
