/*
 * Records loyalty events in a Room database and answers segment queries from them. It registers
 * with the process lifecycle when constructed. It counts a launch when the app returns to the
 * foreground more than 15 minutes after last going to the background. Launches and viewed videos
 * are saved in coroutines on its own scope.
 */
package com.lanrezo.online.presentation.application.tracking.loyalty

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.lanrezo.online.presentation.base.BaseCoroutineScope
import com.lanrezo.online.presentation.base.Dispatchers
import com.lanrezo.online.repository.database.loyalty.LoyaltyEvent
import com.lanrezo.online.repository.database.loyalty.LoyaltyEventType
import com.lanrezo.online.repository.database.loyalty.LoyaltyRoomDatabase

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import timber.log.Timber

class LoyaltyTrackerImpl(private val db: LoyaltyRoomDatabase, dispatchers: Dispatchers) : BaseCoroutineScope(dispatchers), LoyaltyTracker, LifecycleObserver {

    /**
     * Holds epoch millis of the last background or counted launch. It is 0 until then, so the
     * first foreground always counts as a launch.
     */
    private var lastActive: Long = 0

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Suppress("unused")
    fun foreground() {
        Timber.d("$LOG_TAG foreground")
        val elapsedTime = System.currentTimeMillis() - lastActive

        // Coming back within 15 minutes of going to the background does not count as a new launch.
        if (elapsedTime > SESSION_LENGTH) {
            lastActive = System.currentTimeMillis()
            Timber.d("$LOG_TAG session time past, firing Launch event")
            fireLaunchEvent()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Suppress("unused")
    fun background() {
        Timber.d("$LOG_TAG background")
        lastActive = System.currentTimeMillis()
    }

    override suspend fun getLoyaltyDataByType(loyaltyEventType: LoyaltyEventType, timestamp: Date): List<LoyaltyEvent> {
        return db.loyaltyEventDao().getEventsSince(timestamp, loyaltyEventType)
    }

    override fun savedViewedVideo(videoId: String) {
        saveAsync(LoyaltyEvent(type = LoyaltyEventType.Video, value = videoId))
    }

    private fun fireLaunchEvent() {
        saveAsync(LoyaltyEvent(type = LoyaltyEventType.Launch))
    }

    /**
     * The insert runs in a coroutine on this scope and the Job is returned at once, so the save
     * may still be pending when the caller returns.
     */
    private fun saveAsync(event: LoyaltyEvent) = launch {
        val dao = db.loyaltyEventDao()
        dao.insert(event)
        Timber.d("$LOG_TAG Launch event saved")
    }

    /**
     * With consecutiveDays 0, the window runs from midnight seven days ago to now, and the summed
     * counts must reach launchCount. Otherwise the window ends at midnight today, excluding today.
     * The result must then have exactly consecutiveDays entries, each with a count of at least
     * launchCount. For days 3 and launches 2, counts 2, 3, 2 give true, while 2, 1, 2 or only two
     * entries give false.
     */
    override suspend fun checkSegment(consecutiveDays: Int, launchCount: Int): Boolean {
        Timber.d("$LOG_TAG Check segment days = $consecutiveDays, launches = $launchCount")

        val startDate = Calendar.getInstance()
        startDate.resetTimeToZeros()

        if (consecutiveDays == 0) {
            startDate.add(Calendar.DAY_OF_MONTH, -7)
        } else {
            startDate.add(Calendar.DAY_OF_MONTH, -consecutiveDays)
        }

        val endDate = Calendar.getInstance()

        if (consecutiveDays > 0) {
            endDate.resetTimeToZeros()
        }

        val dao = db.loyaltyEventDao()
        val launchCounts = dao.getLaunchCounts(startDate.time, endDate.time)

        Timber.d("$LOG_TAG Launch counts: $launchCounts")

        if (consecutiveDays == 0) {
            var sum = 0

            launchCounts.forEach {
                sum += it.count
            }

            return launchCount <= sum
        } else if (launchCounts.size == consecutiveDays) {
            launchCounts.forEach {
                if (it.count < launchCount) {
                    return false
                }
            }

            return true
        }

        return false
    }

    companion object {
        private const val LOG_TAG = "LoyaltyTracker"
        private val SESSION_LENGTH = TimeUnit.MINUTES.toMillis(15)
    }
}
