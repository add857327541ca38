/*
 * Describes the trial state. Only ActiveTrialPeriod reports active as true and carries start and
 * end values.
 */
package com.lanrezo.online.domain.iap

sealed class TrialPeriod(val active: Boolean) {
    data class ActiveTrialPeriod(val start: Long, val end : Long) : TrialPeriod(true)
    object InactiveTrialPeriod : TrialPeriod(false)
    object UnknownTrialPeriod : TrialPeriod(false)
}
