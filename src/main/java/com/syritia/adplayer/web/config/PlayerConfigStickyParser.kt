/*
 * Reads sticky-player insets, size and position from JSON, using zero or empty defaults for
 * missing keys.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigSticky

import org.json.JSONObject

internal object PlayerConfigStickyParser {

    fun process(json: JSONObject?): PlayerConfigSticky? {
        if (json == null) return null
        val top = json.optInt("top", 0)
        val left = json.optInt("left", 0)
        val right = json.optInt("right", 0)
        val bottom = json.optInt("bottom", 0)
        // Size is read as a double and narrowed to Float.
        val size = json.optDouble("size", 0.0).toFloat()
        val position = json.optString("position", "")

        return PlayerConfigSticky(top, left, right, bottom, size, position)
    }
}
