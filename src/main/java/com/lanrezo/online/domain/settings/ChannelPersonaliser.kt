/*
 * Rotates a suggested channel across app launches. Each launch is counted. Once a stored config
 * exists, every periodLaunches-th launch checks whether the current channel reached the target
 * view count, and if it did not, stores the next channel in the config's list. Counters and the
 * chosen channel live in persistence. channelView only counts views after appLaunchEvent has set
 * currentChannel.
 */
package com.lanrezo.online.domain.settings

import com.lanrezo.online.domain.settings.channelpresonaliser.ChannelPersonaliserConfig
import com.lanrezo.online.domain.settings.channelpresonaliser.PersonalisationPersistence
import com.lanrezo.online.domain.settings.channelpresonaliser.PersonalisationTarget
import org.json.JSONObject
import timber.log.Timber

class ChannelPersonaliser(val persistence: PersonalisationPersistence) {

    private var config: ChannelPersonaliserConfig? = null
    /**
     * Instant value of the current channel suggested by the personaliser.
     * Returns null until a config has been loaded.
     */
    var currentChannel: String? = null
        private set

    fun appLaunchEvent() {
        // The launch is recorded before the config check, so launches keep counting while no
        // config is stored. Without a config the method stops and currentChannel stays unchanged.
        val launches = persistence.appendLaunches()
        val config = persistence.loadConfig() ?: return
        this.config = config
        currentChannel = persistence.getCurrentChannel()
        updateSuggestion(launches)
    }

    fun channelView(channel: String) {
        // Views of any other channel are ignored, and so is every view while currentChannel is
        // still null.
        if (currentChannel != channel) return

        val views: Int = persistence.appendChannelViews(channel)
        Timber.d("ChannelPersonaliser - view count $views $channel channelViews")
    }

    private fun updateSuggestion(launches: Int) {
        val config = config ?: return

        initCurrentChannel(config)
        // check config for period
        if (launches > 0 && launches % config.periodLaunches != 0) {
            return
        }

        val currentChannel = currentChannel ?: return
        // check target
        val views = persistence.getChannelViews(currentChannel)
        Timber.d("ChannelPersonaliser - reached $launches launches period with $views $currentChannel channelViews")
        if (views < config.target.channelView) {
            // not enough views, change current channel to the next one
            val newChannel: String = config.channels[(config.channels.indexOf(currentChannel) + 1) % config.channels.size]
            Timber.d("ChannelPersonaliser - not enough views, setting $newChannel for the next launch")

            persistence.setCurrentChannel(newChannel)
        } else {
            Timber.d("ChannelPersonaliser - enough views, keeping $currentChannel for the next launch")
        }
    }

    private fun initCurrentChannel(config: ChannelPersonaliserConfig) {
        if (currentChannel == null) {
            config.channels.firstOrNull()?.let { firstChannel ->
                persistence.setCurrentChannel(firstChannel)
                currentChannel = firstChannel
            }
        }
    }

    companion object {

        /**
         * Returns channel personaliser config built from the json object or null if required
         * values are missing.
         */
        @JvmStatic
        fun parseConfig(jsonObject: JSONObject?): ChannelPersonaliserConfig? {
            if (jsonObject == null) return null

            val periodLaunches = jsonObject.optInt("periodLaunches")
            val channelPosition = jsonObject.optInt("channelPosition", 100)
            val badge = jsonObject.optBoolean("badge", false)

            val channelsJson = jsonObject.optJSONArray("channels")
            if (channelsJson == null) {
                return null
            }
            val channels = ArrayList<String>()

            for (i in 0 until channelsJson.length()) {

                val channelId = channelsJson.getString(i)
                channels.add(channelId)
            }

            val targetJson = jsonObject.optJSONObject("target")
            if (targetJson == null) {
                return null
            }

            val target = PersonalisationTarget(
                channelView = targetJson.optInt("channelView")
            )

            // A missing periodLaunches or channelView reads as 0 through optInt, and either makes
            // the whole config null. A missing channels array or target object does the same
            // above.
            if (target.channelView == 0 || periodLaunches == 0) {
                return null
            }

            return ChannelPersonaliserConfig(
                periodLaunches = periodLaunches,
                channelPosition = channelPosition,
                badge = badge,
                channels = channels,
                target = target
            )
        }
    }
}
