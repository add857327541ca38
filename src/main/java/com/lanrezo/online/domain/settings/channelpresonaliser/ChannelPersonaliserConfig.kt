package com.lanrezo.online.domain.settings.channelpresonaliser

/**
 * Settings for the personalisation (upsell) badge, read through loadConfig. It holds no counters,
 * so launch and view state is kept by PersonalisationPersistence.
 */
data class ChannelPersonaliserConfig(
    /**
     * Period (in launches) used to monitor channels for personalisation (upsell) badge display
     */
    val periodLaunches: Int,
    /**
     * The position of the channel within navigation in order to have personalisation (upsell) badge displayed
     */
    val channelPosition: Int,
    /**
     * Is the personalisation (upsell) badge enabled during the first channel visit
     */
    val badge: Boolean,
    /**
     * List of the channels eligible for personalisation (upsell) badge display
     */
    val channels: List<String>,
    /**
     * Criteria to display the personalisation (upsell) badge
     */
    val target: PersonalisationTarget
)
