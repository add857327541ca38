/*
 * Builds an ad config from JSON and returns null for null input. logo defaults to false, and
 * customLogo is null when its object or link is missing.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigAdConfig
import org.json.JSONObject

internal object PlayerConfigAdConfigParser {
    fun process(json: JSONObject?): PlayerConfigAdConfig? {
        if (json == null) return null
        return PlayerConfigAdConfig(
            logo = json.optBoolean("logo", false),
            customLogo = PlayerConfigCustomLogoParser.process(json.optJSONObject("customLogo"))
        )
    }
}
