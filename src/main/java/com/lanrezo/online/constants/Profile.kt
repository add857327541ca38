/*
 * Groups preference key strings by feature in nested objects, along with their default values and
 * a few helpers. Most keys share the prefix "com.lanrezo.online.accounts.key.". Two keys are built
 * at runtime: RateUs.lastPromptKey appends a name to that prefix, and ModuleSettings.topicGroupKey
 * appends a topic group to a separate "topic." prefix. Country and CountryCodes tie region codes
 * to Country records whose four codes can differ. ChannelLayout converts between stored strings
 * and enum entries, and CHANNEL_VIEW_DEFAULT is computed from ChannelFetcher when DisplayOptions
 * is first loaded.
 */
package com.lanrezo.online.constants

import com.lanrezo.online.domain.channel.ChannelFetcher

@Suppress("unused", "SpellCheckingInspection")
object Profile {
    /**
     * A three-state integer flag: UNSET (-1) lies outside the 0/1 on/off pair, so it cannot be
     * confused with either.
     */
    const val ENABLED = 1
    const val DISABLED = 0
    const val UNSET = -1

    const val LOAD_FAVOURITE_CHANNEL_SHOW_CASE =
        "com.lanrezo.online.accounts.key.LOAD_FAVOURITE_CHANNEL_SHOW_CASE"
    const val LOAD_SPLASH_SCREEN =
        "com.lanrezo.online.accounts.key.LOAD_SPLASH_SCREEN"

    object RateUs {
        /**
         * The key is built per name, so each caller keeps its own timestamp; "RATE_US" gives
         * "com.lanrezo.online.accounts.key.RATE_US_LAST_PROMPT".
         */
        fun lastPromptKey(name: String): String =
            "com.lanrezo.online.accounts.key.${name}_LAST_PROMPT"

        /**
         * A fixed key, unlike lastPromptKey, so every caller reads and writes the same value.
         */
        const val PERMILLE = "com.lanrezo.online.accounts.key.RATE_US_PERMILLE"
    }

    object ChannelInfo {
        const val MIGRATE_NEEDED =
            "com.lanrezo.online.accounts.key.MIGRATE_NEEDED"
        const val VISITED_BADGES =
            "com.lanrezo.online.accounts.key.VISITED_BADGES"
        const val CUSTOM_CONFIGURATION =
            "com.lanrezo.online.accounts.key.CUSTOM_CONFIGURATION"
    }

    object AccountData {
        const val USER_ID = "com.lanrezo.online.accounts.key.USER_ID"
        const val LAST_USER_ID = "com.lanrezo.online.accounts.key.LAST_USER_ID"
        const val SERVER_ID = "com.lanrezo.online.accounts.key.SERVER_ID"
        const val CUSTOMER_STATUS = "com.lanrezo.online.accounts.key.CUSTOMER_STATUS"
        const val ACCOUNT_NAME = "com.lanrezo.online.accounts.key.ACCOUNT_NAME"
        const val USER_TOKEN = "com.lanrezo.online.accounts.key.USER_TOKEN"
        const val FIREBASE_ACCOUNT_TOKEN = "com.lanrezo.online.accounts.key.FIREBASE_ACCOUNT_TOKEN"
        const val RAW_DATA = "com.lanrezo.online.accounts.key.RAW_DATA"
        const val SUBSCRIPTION_STATE = "com.lanrezo.online.accounts.key.SUBSCRIPTION_STATE"
        const val ACTIVATION_COUNTRY = "com.lanrezo.online.accounts.key.ACTIVATION_COUNTRY"
        const val LIMITED_ACCESS_ACTIVATION = "com.lanrezo.online.accounts.key.LIMITED_ACCESS_ACTIVATION"
        const val FIRST_SUBSCRIPTION = "com.lanrezo.online.accounts.key.FIRST_SUBSCRIPTION"

        /**
         * Unlike most keys here, this key and HOME_CHANNEL_GEO use "accountskey" with no dot
         * before "key". Keys match only as exact strings, so they must be kept as written.
         */
        const val COUNTRY = "com.lanrezo.online.accountskey.COUNTRY_KEY"

        const val HOME_CHANNEL_GEO = "com.lanrezo.online.accountskey.HOME_CHANNEL_GEO"
        const val DISPLAY_NAME = "com.lanrezo.online.accounts.key.DISPLAY_NAME"
        const val DISPLAY_EMAIL = "com.lanrezo.online.accounts.key.DISPLAY_EMAIL"
        const val DISPLAY_COUNTRY = "com.lanrezo.online.accounts.key.DISPLAY_COUNTRY"
        const val DISPLAY_CITY = "com.lanrezo.online.accounts.key.DISPLAY_CITY"
    }

    object LoginSource {
        const val LOGIN_SOURCE_TRACKING =
            "com.lanrezo.online.accounts.key.LOGIN_SOURCE_TRACKING"
        const val LOGIN_SOURCE = "com.lanrezo.online.accounts.key.LOGIN_SOURCE"
        /**
         * Unlike the two keys above, these are short tokens without the shared prefix;
         * ONE_ACCOUNT_SOURCE's token does not repeat its constant's name.
         */
        const val ALMELIA_SOURCE = "almelia"
        const val GOOGLE_SOURCE = "google"
        const val ONE_ACCOUNT_SOURCE = "mailplus"
        const val FACEBOOK_SOURCE = "facebook"
        const val APPLE_SOURCE = "apple"
        const val MICROSOFT_SOURCE = "ms"
        const val TWITTER_SOURCE = "twitter"
    }

    object LoginFrom {
        const val LOGIN_FROM =
            "com.lanrezo.online.accounts.key.LOGIN_FROM"
    }

    object DeveloperMode {
        /**
         * DeveloperMode mixes three key styles: "developer_mode_"-prefixed names, bare names such
         * as "compose_articles" and "mobile_feed", and fully prefixed account keys.
         */
        const val DEVELOPER_MODE = "developer_mode"
        const val CACHE_BUST = "developer_mode_cache_bust"
        const val CONFIG_SETTINGS = "developer_mode_config_settings"
        const val CONFIG_PRIVACY = "developer_mode_config_privacy"
        const val CONFIG_ADS = "developer_mode_config_ads"
        const val THREADS_VIEW = "developer_mode_threads_view"
        const val COMPOSE_ARTICLES = "compose_articles"
        const val CONFIG_RTA_URL = "developer_mode_rta_url"

        const val ENVIRONMENT = "com.lanrezo.online.accounts.key.ENVIRONMENT"
        const val MOBILE_FEED = "mobile_feed"
        const val AD_UNIT = "com.lanrezo.online.accounts.key.AD_UNIT"
        const val ENABLE_DEVELOPER_VIDEO_ADS_KEY = "com.lanrezo.online.accounts.key.ENABLE_DEVELOPER_VIDEO_ADS"
        const val SYNC_PERIOD = "developer_mode_sync_period"
        const val SYNC_SOUND = "developer_mode_sync_sound"
    }

    object Search {
        const val RECENT_SEARCHES = "com.lanrezo.online.accounts.key.RECENT_SEARCHES"
    }

    /**
     * Holds four region codes that can differ from one another. The secondary constructors fill in
     * the codes they do not take from the ones they do.
     */
    class Country(
        val baseCode: String,
        @JvmField val code: String,
        @JvmField val alertsCountryCode: String,
        val fffCode: String
    ) {

        /**
         * All four fields get the same value; for example, Country("US") has "US" for baseCode,
         * code, alertsCountryCode and fffCode.
         */
        constructor(code: String) : this(code, code, code, code)

        /**
         * Only code takes the second argument; baseCode, alertsCountryCode and fffCode all take
         * base.
         */
        constructor(base: String, code: String) : this(base, code, base, base)

        /**
         * baseCode is left out, so IE prints as "IE (alerts=GB, fff=GB)".
         */
        override fun toString(): String {
            return "$code (alerts=$alertsCountryCode, fff=$fffCode)"
        }
    }

    object CountryCodes{
         @JvmField val UK = Country("GB")
         @JvmField val US  = Country("US")
         @JvmField val AU = Country("AU")
         /**
          * Through the two-argument constructor, GB also becomes this entry's alerts and fff code
          * while its code stays IE.
          */
         @JvmField val IE = Country("GB", "IE") // Ireland uses GB as its base code
         @JvmField val ROW = Country("ROW") // rest of the world
         val COUNTRY_CODES = arrayOf(UK, US, AU, IE, ROW)

         /**
          * Several region codes share one Country: CA and MX resolve to US, and NZ resolves to AU.
          * ROW and any unlisted code have no entry, so a lookup for them returns null.
          */
         val MAPPING = mapOf<String, Country>(
            "GB" to UK,
            "US" to US,
            "CA" to US,
            "MX" to US,
            "AU" to AU,
            "NZ" to AU,
            "IE" to IE
        )
    }

    object DisplayOptions {
        const val SORT = "com.lanrezo.online.accounts.key.SORT"
        const val FONT_SIZE = "com.lanrezo.online.accounts.key.FONT_SIZE"
        const val CHANNEL_VIEW = "com.lanrezo.online.accounts.key.CHANNEL_VIEW_legacy"
        const val LAST_VIEW_CHANNEL = "com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL"
        const val CHANNEL_LAYOUT = "com.lanrezo.online.accounts.key.LAYOUT"
        const val AUTO_PLAY_VIDEOS = "com.lanrezo.online.accounts.key.AUTO_PLAY_VIDEOS"
        const val VERTICAL_GALLERY = "com.lanrezo.online.accounts.key.VERTICAL_GALLERY_REDESIGN_LEGACY"
        const val DISPLAY_OPTIONS = "com.lanrezo.online.accounts.key.DISPLAY_OPTIONS"

        const val FONT_SIZE_DEFAULT: Int = 1

        /**
         * This is a val rather than const because its value comes from a function call, evaluated
         * when DisplayOptions is first initialised.
         */
        @JvmField
        val CHANNEL_VIEW_DEFAULT: String = ChannelFetcher.SortType.EDITOR.asParam()

        /**
         * Each entry carries the string it is stored as; asPref and fromPref convert in both
         * directions.
         */
        enum class ChannelLayout(private val pref: String) {
            DYNAMIC("dynamic"),
            COMPACT("compact");

            fun asPref() = pref

            companion object {
                /**
                 * Scans the entries in declaration order and returns the first whose string equals
                 * pref exactly. An empty, unknown or differently cased value falls back to
                 * DYNAMIC; for example, "compact" gives COMPACT but "Compact" gives DYNAMIC.
                 */
                @JvmStatic
                fun fromPref(pref: String): ChannelLayout {
                    for (layout in entries) {
                        if (layout.asPref() == pref) {
                            return layout
                        }
                    }

                    return DYNAMIC
                }
            }
        }
    }

    object ContentSync {
        const val AUTO_SYNC = "com.lanrezo.online.accounts.key.AUTO_SYNC"
        const val AUTO_SYNC_DEFAULT: Boolean = true

        const val MORE_ARTICLE_CONF = "com.lanrezo.online.accounts.key.MORE_ARTICLE_CONF"
        const val MORE_ARTICLE_CONF_DEFAULT: Boolean = true
    }

    object ImageSync {
        const val SYNC_IMAGE_COUNT = "com.lanrezo.online.accounts.key.IMAGE_COUNT"
        /**
         * The default is a string token, not a count.
         */
        const val SYNC_IMAGE_COUNT_DEFAULT: String = "imageCount_low"

        const val SYNC_ON_3G_EDGE = "com.lanrezo.online.accounts.key.SYNC_ON_3G_EDGE"
        const val SYNC_ON_3G_EDGE_DEFAULT: Boolean = false

        const val SYNC_ON_WIFI = "com.lanrezo.online.accounts.key.SYNC_ON_WIFI"
        const val SYNC_ON_WIFI_DEFAULT: Boolean = true
    }

    object ModuleSettings {
        /**
         * Uses "accounts.topic." rather than "accounts.key.", so these keys never overlap the
         * other keys in Profile.
         */
        private const val TOPIC_MODULE_PREFIX = "com.lanrezo.online.accounts.topic."

        /**
         * Plain concatenation with no separator or check: "sports" gives
         * "com.lanrezo.online.accounts.topic.sports", and an empty group gives the bare prefix.
         */
        @JvmStatic
        fun topicGroupKey(topicGroup: String): String = TOPIC_MODULE_PREFIX + topicGroup
    }

    object ShortcutOptions {
        const val SEARCH_SHORTCUT_KEY = "com.lanrezo.online.accounts.key.SEARCH_SHORTCUT_KEY"
        const val SEARCH_SHORTCUT_DEFAULT = true

        const val READLATER_SHORTCUT_KEY = "com.lanrezo.online.accounts.key.READLATER_SHORTCUT_KEY"
        const val READLATER_SHORTCUT_DEFAULT = true
    }
}
