package com.lanrezo.online.domain.settings.channelpresonaliser

/**
 * Counted the same way as appendChannelViews, where the first visit returns 1, not 0.
 */
data class PersonalisationTarget(
    /**
     * Channel views counter threshold including current visit.
     * E.g.: 1 - display badge after the 1st channel visit, 2 - display after 2nd visit, ...
     */
    val channelView: Int
)
