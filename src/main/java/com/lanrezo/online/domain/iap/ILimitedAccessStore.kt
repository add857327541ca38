/*
 * Exposes the viewed-article count and period age, and starts limited access; both time arguments
 * default to the current clock.
 */
package com.lanrezo.online.domain.iap

interface ILimitedAccessStore {
    val articlesViewedCount: Int
    fun getDaysSincePeriodStart(timestamp: Long = System.currentTimeMillis()): Int
    fun startLimitedAccess(date: Long = System.currentTimeMillis())
}
