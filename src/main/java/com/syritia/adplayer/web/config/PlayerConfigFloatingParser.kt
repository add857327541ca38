/*
 * Reads floating-player settings from JSON, returning null for null input. The JSON keys differ
 * from the field names: for example, "closeButton" feeds closeBtn and "top" feeds marginTop. Flags
 * default to false and margins to 0.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayermp.web.config.PlayerConfigFloating
import com.syritia.adplayermp.web.config.Position
import org.json.JSONObject

internal object PlayerConfigFloatingParser {
    fun process(json: JSONObject?, config: SdkConfig): PlayerConfigFloating? {
        if (json == null) return null
        // size falls back to config.defaultFloatingSize, and a JSON value of 0.5 becomes 0.5f
        // after the Double round trip. position passes BOTTOM_RIGHT to PositionParser.
        return PlayerConfigFloating(
            resize = json.optBoolean("resize", false),
            closeBtn = json.optBoolean("closeButton", false),
            floatBottom = json.optBoolean("floatOnBottom", false),
            size = json.optDouble("size", config.defaultFloatingSize.toDouble()).toFloat(),
            marginTop = json.optInt("top", 0),
            marginBottom = json.optInt("bottom", 0),
            marginLeft = json.optInt("left", 0),
            marginRight = json.optInt("right", 0),
            position = PositionParser.parsePosition(json.optString("position", ""), Position.BOTTOM_RIGHT)
        )
    }

}
