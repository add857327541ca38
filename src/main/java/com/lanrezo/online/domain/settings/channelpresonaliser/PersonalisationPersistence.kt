package com.lanrezo.online.domain.settings.channelpresonaliser

/**
 * Store for the badge counters and the current channel. Append methods return the count after
 * adding one, so a first call returns 1, while getters start at 0.
 */
interface PersonalisationPersistence {
    /**
     * Loads (upsell) badge specific configuration in order to get periodLaunches and others
     */
    fun loadConfig(): ChannelPersonaliserConfig?

    /**
     * Updates the launches counter and returns the number of launches
     */
    fun appendLaunches(): Int

    /**
     * Updates the current channel within the period
     */
    fun setCurrentChannel(channel: String)

    /**
     * Gets the current channel within the period
     */
    fun getCurrentChannel(): String?

    /**
     * Updates the channel views counter within the period and returns the number of channel views
     */
    fun appendChannelViews(channel: String): Int

    /**
     * Returns channel views counter within the period
     */
    fun getChannelViews(channel: String): Int
}
