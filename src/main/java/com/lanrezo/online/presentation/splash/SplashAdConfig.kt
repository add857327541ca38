/*
 * Turns the splash ad array from the global settings JSON into a list of SplashAdConfig values,
 * one per entry that parses and passes the type check. Each entry is read field by field with
 * defaults. Daily view limits fall back first to the shared cap object and then to 100. A bad
 * entry is logged and skipped without stopping the rest.
 */
package com.lanrezo.online.presentation.splash

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

/**
 * Config object for Splash ad settings.
 */
data class SplashAdConfig(
    val type: SplashAdType,

    val backgroundImage: String? = null,
    val logoImage: String? = null,

    val startDate: Date? = null,
    val endDate: Date? = null,

    // milliseconds to keep ad on screen
    val keepMs: Int,

    // Animate the logo on screen?
    val animate: Boolean = false,

    val logoColor : String? = null,

    val userDailyLimit: Int,
    val subscriberDailyLimit: Int
) {
    companion object {
        /**
         * Start and end dates must match this pattern, to minute precision; a missing or malformed
         * date makes parse throw, so that entry is dropped.
         */
        private val parseDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH)
        private const val defaultAdSplashDelay = 3000

        @JvmStatic
        fun parseConfig(splashAds: JSONArray, splashViewCap: JSONObject? = null): List<SplashAdConfig> {
            val result = mutableListOf<SplashAdConfig>()
            for (i in 0 until splashAds.length()) {
                try {
                    // Elements that are not JSON objects yield null here and are skipped without
                    // logging. Example: with a cap of {"user": 5} and no userDailyLimit in the
                    // entry, userDailyLimit becomes 5 while subscriberDailyLimit falls back to
                    // 100.
                    splashAds.optJSONObject(i)?.let { splashAd ->
                        val config = SplashAdConfig(
                            SplashAdType.from(splashAd.optString("type")),
                            splashAd.optStringOrNull("backgroundImage"),
                            splashAd.optStringOrNull("logoImage"),
                            parseDate.parse(splashAd.optString("startDate")),
                            parseDate.parse(splashAd.optString("endDate")),
                            splashAd.optInt("keepMs", defaultAdSplashDelay),
                            splashAd.optBoolean("animate", false),
                            splashAd.optStringOrNull("logoColor"),
                            splashAd.optInt("userDailyLimit", splashViewCap?.optInt("user", 100) ?: 100),
                            splashAd.optInt("subscriberDailyLimit", splashViewCap?.optInt("subscriber", 100) ?: 100))

                        when (config.type) {
                            // A Fullscreen entry without backgroundImage is dropped silently,
                            // while Empty entries are kept even without images.
                            SplashAdType.Fullscreen -> if (config.backgroundImage != null) {
                                // Fullscreen ads need a background image.
                                result.add(config)
                            }
                            else -> result.add(config)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to parse splashAd config")
                }
            }

            return result
        }
    }
}
