/*
 * Builds a custom logo from JSON, returning null when the object is null or its link is missing or
 * empty.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigCustomLogo
import org.json.JSONObject

internal object PlayerConfigCustomLogoParser {
    fun process(json: JSONObject?): PlayerConfigCustomLogo? {
        if (json == null) return null
        val link = json.optString("link")
        if (link.isEmpty()) return null
        return PlayerConfigCustomLogo(link)
    }
}
