/*
 * Reads mobile settings from JSON and returns null for null input. showFullScreen defaults to true
 * when absent, unlike the false defaults used by the other parsers.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigMobile
import org.json.JSONObject

object PlayerConfigMobileParser {
    fun process(json: JSONObject?): PlayerConfigMobile? {
        if (json == null) return null
        return PlayerConfigMobile(json.optBoolean("showFullScreen", true))
    }

}
