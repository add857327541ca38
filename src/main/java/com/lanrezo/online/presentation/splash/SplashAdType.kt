package com.lanrezo.online.presentation.splash

import java.util.Locale

/**
 * Enum representing "splashAds.type" in global config
 */
enum class SplashAdType {
    Empty,
    Fullscreen;

    companion object {
        /**
         * Matching ignores case, so "FULLSCREEN" maps to Fullscreen. Locale.ROOT avoids
         * locale-specific case rules.
         */
        fun from(name: String): SplashAdType {
            name.lowercase(Locale.ROOT).run {
                SplashAdType.values().forEach {
                    if (this == it.name.lowercase(Locale.ROOT)) return it
                }
            }

            // Unknown types fall back to Empty
            return Empty
        }
    }
}
