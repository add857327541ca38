/*
 * Builds a logo from JSON, returning null unless a non-empty url is present.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigLogo
import org.json.JSONObject

internal object PlayerConfigLogoParser {
    fun process(json: JSONObject?): PlayerConfigLogo? {
        if (json == null) return null
        val url = json.optString("url")
        if (url.isEmpty()) return null
        // An empty or absent clickThrough is stored as null, not as an empty string.
        val clickThrough = json.optString("clickThrough").let { it.ifEmpty { null } }

        return PlayerConfigLogo(
            url = url,
            clickThrough = clickThrough
        )
    }

}
