/*
 * Time ranges, each pairing a query string with a title string resource.
 */
package com.lanrezo.online.domain.comments.interactors

import com.lanrezo.online.R

enum class Period(@JvmField val queryString: String, val title: Int) {
    DAY("day", R.string.profile_period_day),
    WEEK("week", R.string.profile_period_week),
    MONTH("month", R.string.profile_period_month),
    YEAR("year", R.string.profile_period_year),
    /**
     * ALL uses the query string "archive" instead of its own name.
     */
    ALL("archive", R.string.profile_period_all)
}
