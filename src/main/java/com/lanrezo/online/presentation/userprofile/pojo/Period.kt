/*
 * Lists the selectable periods, each pairing a query string with a string resource for its title.
 */
package com.lanrezo.online.presentation.userprofile.pojo

import androidx.annotation.StringRes
import com.lanrezo.online.R

enum class Period(@JvmField val queryString : String, @StringRes val title: Int) {
    DAY("day", R.string.profile_period_day),
    WEEK("week", R.string.profile_period_week),
    MONTH("month", R.string.profile_period_month),
    YEAR("year", R.string.profile_period_year),
    /**
     * ALL sends "archive" rather than its own name.
     */
    ALL("archive", R.string.profile_period_all)
}
