/*
 * Defines URL path pieces, every channel code as a plain lowercase string, and layout names.
 * Channel codes are compared by their text, as in ArticleSelectionSource.forChannel.
 */
package com.lanrezo.online.constants

object ChannelConstants {
    const val PATH = "/"
    /**
     * PATH_TOPIC has a slash on both sides, while PATH_CHANNEL has only a trailing one, so joins
     * must account for separators.
     */
    const val PATH_TOPIC = "/topic/"
    const val PATH_CHANNEL = "channel/"

    // Any new channels need to be added in here too obviously.
    object ChannelCode {
        const val NEWS = "news"
        const val AUSHOWBIZ = "aushowbiz"
        const val USSHOWBIZ = "usshowbiz"
        const val TVSHOWBIZ  = "tvshowbiz"
        const val VIDEO = "video"
        const val VIDEOS = "videos"
        const val GAMES = "games"
        const val GAMESPLUS = "gamesplus"
        /**
         * forChannel matches the end of a code, so US_HOME and AU_HOME count as home just like
         * HOME.
         */
        const val HOME = "home"
        const val LATEST = "latest"
        const val PUSH = "push"

        const val READ_LATER = "readlater"
        const val READ_LATER_OLD = "readlater_old"
        const val PICTURES = "pictures"
        /**
         * The only channel code that contains a space.
         */
        const val ALERTS = "notification centre"

        const val MAILPLUS = "mailplus"
        const val MAILPLUS_RANKED = "mailplusranked"

        const val US_HOME = "ushome"
        const val US_LATEST = "uslatest"
        const val AU_HOME = "auhome"
        const val AU_LATEST = "aulatest"

        const val LIVE_ARTICLES = "livearticles"

        const val ADS = "ads"

        const val PODCASTS = "podcasts"

        /**
         * The value is browse, not the constant's name.
         */
        const val DISCOVER = "browse"

        const val SHORTS = "shorts";

    }

    object Layout {
        const val SHOWBIZ = "showbiz"
        const val NEWS = "news"
    }
}
