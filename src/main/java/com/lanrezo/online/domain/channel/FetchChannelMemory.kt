/*
 * Rate-limits channel refreshes by storing, per channel code, the earliest time the next update is
 * allowed. The map lives in the companion, so all instances share it, and get() hands out one
 * lazily created instance.
 */
package com.lanrezo.online.domain.channel

import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import timber.log.Timber

class FetchChannelMemory {
    @Synchronized
    fun canUpdateChannel(channelCode: String, sortType: ChannelFetcher.SortType): Boolean {
        // The read later channel is never updated
        if ("readlater" == channelCode) {
            return false
        }
        val key = createKey(channelCode, sortType)
        // The stored value is a next-allowed time, not a last-update time.
        val nextUpdateTime = mTimeMap[key]
        // Marked at 1000 with the default 30000 ms, the next time is 31000; at 31000 this is
        // false, at 31001 true.
        val canUpdate =
            nextUpdateTime == null || System.currentTimeMillis() - nextUpdateTime > 0
        Timber.d(
            "The channel ' %s ' can be updated?  %s",
            channelCode,
            canUpdate
        )
        return canUpdate
    }

    @Synchronized
    fun resetChannel(channelCode: String, sortType: ChannelFetcher.SortType) {
        val key = createKey(channelCode, sortType)
        mTimeMap.remove(key)
        Timber.d(
            "The channel ' %s ' successfully removed from history",
            channelCode
        )
    }

    @Synchronized
    fun resetAll() {
        mTimeMap.clear()
        Timber.d("History reset!")
    }

    @Synchronized
    fun setChannelUpdated(channelCode: String, sortType: ChannelFetcher.SortType) {
        setChannelUpdated(channelCode, sortType, MIN_UPDATE_INTERVAL)
    }

    @Synchronized
    fun setChannelUpdated(channelCode: String, sortType: ChannelFetcher.SortType, limit: Long) {
        val key = createKey(channelCode, sortType)
        // A limit of zero allows an update from the next millisecond on.
        val nextUpdateTime: Long = System.currentTimeMillis() + limit
        mTimeMap[key] = nextUpdateTime
        Timber.d("The channel ' %s ' time updated.", channelCode)
    }

    private fun createKey(channelCode: String, sortType: ChannelFetcher.SortType): String {
        // Sort type is ignored, so all sort types of a channel share one timer.
        return channelCode
    }

    companion object {
        private var sInstance: FetchChannelMemory? = null
        val MIN_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(30)
        private val mTimeMap: MutableMap<String, Long> = HashMap()

        @JvmStatic
        @Synchronized
        fun get(): FetchChannelMemory {
            if (sInstance == null) {
                sInstance = FetchChannelMemory()
            }
            return sInstance!!
        }
    }
}
