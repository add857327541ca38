/*
 * Keeps badge state in a private SharedPreferences file named "nav_personaliser": a launch
 * counter, the current channel, and one view counter per channel, while the badge configuration
 * comes from the global settings store. Both counters are read, incremented and written back with
 * asynchronous apply(), and this class never resets them.
 */
package com.lanrezo.online.domain.settings.channelpresonaliser

import android.content.Context
import android.content.SharedPreferences
import com.lanrezo.online.domain.settings.GlobalSettingsStore

class PersonalisationPersistenceImpl(
    val context: Context,
    val globalSettingsStore: GlobalSettingsStore
) : PersonalisationPersistence {

    private val preferences: SharedPreferences = context.getSharedPreferences("nav_personaliser", Context.MODE_PRIVATE)

    private val keyLaunches = "launches"
    private val keyCurrentChannel = "currentChannel"
    /**
     * Per-channel keys join this prefix and the channel name, so channel "news" is stored under
     * "channelViews_news".
     */
    private val keyChannelViewsPrefix = "channelViews_"

    override fun loadConfig(): ChannelPersonaliserConfig? {
        return globalSettingsStore.channelPersonalisationConfig
    }

    override fun appendLaunches(): Int {
        // A missing key reads as 0, so the first call returns 1.
        val launchesCount = preferences.getInt(keyLaunches, 0) + 1
        preferences.edit().putInt(keyLaunches, launchesCount).apply()
        return launchesCount
    }

    override fun setCurrentChannel(channel: String) {
        preferences.edit().putString(keyCurrentChannel, channel).apply()
    }

    override fun getCurrentChannel(): String? {
        return preferences.getString(keyCurrentChannel, null)
    }

    override fun appendChannelViews(channel: String): Int {
        val keyChannelViews = keyChannelViewsPrefix + channel
        val views = preferences.getInt(keyChannelViews, 0) + 1
        preferences.edit().putInt(keyChannelViews, views).apply()
        return views
    }

    /**
     * Reads without incrementing, and an unseen channel gives 0.
     */
    override fun getChannelViews(channel: String): Int {
        val keyChannelViews = keyChannelViewsPrefix + channel
        val views = preferences.getInt(keyChannelViews, 0)
        return views
    }
}
