/*
 * Tells whether channel settings use the "news" layout; null settings fail require with
 * IllegalArgumentException.
 */
package com.lanrezo.online.domain.rules

import com.lanrezo.online.domain.settings.entities.ChannelSettings

object StyleManager {
    @JvmStatic
    fun isNewsLayout(channelSettings: ChannelSettings?): Boolean {
        require(channelSettings != null) { "NULL input: channelSettings=$channelSettings" }
        return "news" == channelSettings.layout
    }

}
