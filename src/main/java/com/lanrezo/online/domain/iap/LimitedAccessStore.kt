/*
 * Meters free article reads. A limited-access activation timestamp is read from settingsStore at
 * construction and persisted once, and it anchors each period. articlesViewedCount asks
 * viewedArticleStore for views since the start of the current period. incrementArticleViewed
 * records views only for users without no-ads, Subscribed or Premium access.
 */
package com.lanrezo.online.domain.iap

import com.lanrezo.online.domain.vo.ArticleViewed
import timber.log.Timber
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@Suppress("Unused")
class LimitedAccessStore(
    private val iapStore: IAPStore,
    private val settingsStore: ILimitedAccessActivationStore,
    private val viewedArticleStore: IViewedArticleStore
) : ILimitedAccessStore {

    /**
     * Kept in memory after the constructor reads it. Zero means limited access was never started,
     * and startLimitedAccess relies on that.
     */
    private var initialLimitedAccessTimestamp =
        settingsStore.getIAPLimitedAccessActivation()
    var articlesCountPerPeriod: Int = 20

    override val articlesViewedCount: Int
        get() = with(System.currentTimeMillis()) {
            viewedArticleStore.countFrom(getLastPeriodStart(this))
        }

    override fun startLimitedAccess(timestamp: Long) {
        // Only the first activation is saved. Later calls leave the period anchor unchanged.
        if (initialLimitedAccessTimestamp == 0L) {
            initialLimitedAccessTimestamp = timestamp
            settingsStore.saveIAPLimitedAccessActivation(timestamp)
        }
    }

    override fun getDaysSincePeriodStart(timestamp: Long): Int {
        with(timestamp - getLastPeriodStart(timestamp)) {
            val dayInMS = TimeUnit.DAYS.toMillis(1)
            // Partial days round up: 36 hours elapsed gives 1.5, reported as 2. A timestamp
            // exactly at the period start gives 0.
            return Math.ceil(this.toDouble() / dayInMS).toInt()
        }
    }

    fun getLastPeriodStart(from: Long): Long {
        if (IAPStore.TESTING) {
            Timber.w("getLastPeriodStart Testing, returning start of 5 minute period!")
            with(System.currentTimeMillis()) {
                // This branch ignores from and rounds the current time down to a 5-minute
                // boundary, so 12:07:30 becomes 12:05:00.
                return this - (this % TimeUnit.MINUTES.toMillis(5))
            }
        } else {
            // Calendar at the limited access activation time
            val start = Calendar.getInstance()
            start.timeInMillis = initialLimitedAccessTimestamp
            // Only the activation calendar is set to GMT. current uses the default zone, so each
            // month and year is read in its own zone.
            start.timeZone = TimeZone.getTimeZone("GMT")

            // Get the current time calendar
            val current = Calendar.getInstance()
            current.timeInMillis = from

            // Within the activation month the period starts at activation, otherwise on the 1st of the month
            return if (start sameMonth current) {
                start.timeInMillis
            } else {
                // With no activation stored (zero), start falls in 1970, so the result is midnight
                // on the 1st of from's month.
                val last = Calendar.getInstance()
                last.timeInMillis = from
                last[Calendar.DAY_OF_MONTH] = 1
                last[Calendar.HOUR_OF_DAY] = 0
                last[Calendar.MINUTE] = 0
                last[Calendar.SECOND] = 0
                last[Calendar.MILLISECOND] = 0

                last.timeInMillis
            }
        }
    }

    /**
     * Records the article as viewed with the current timestamp, unless the user has a no-ads,
     * subscribed or premium subscription
     * @return always false
     */
    fun incrementArticleViewed(articleId: Long): Boolean {

        if (iapStore.hasActiveNoAdsSubscription()
            || iapStore.subscriptionState == SubscriptionState.Subscribed
            || iapStore.subscriptionState == SubscriptionState.Premium
        ) {
            return false
        } else {
            with(System.currentTimeMillis()) {
                val article = ArticleViewed(articleId, this)
                // A view that is already recorded is not added again.
                if (viewedArticleStore.contains(article)) {
                    return false
                } else {
                    viewedArticleStore.add(article)
                    return false
                }
            }
        }
    }
}

private infix fun Calendar.sameMonth(calendar: Calendar?): Boolean {
    // A null calendar never matches. Month and year must both agree.
    return calendar != null && get(Calendar.MONTH) == calendar[Calendar.MONTH] && get(Calendar.YEAR) == calendar[Calendar.YEAR]
}
