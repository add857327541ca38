/*
 * Reads close-button styling from a non-null JSON object, using false for missing flags and 0 for
 * a missing overlay margin.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayer.utils.getIntOrNull
import com.syritia.adplayermp.web.config.PlayerConfigCloseStyle
import com.syritia.adplayermp.web.config.Position
import org.json.JSONObject

internal object PlayerConfigCloseStyleParser {
    fun process(json: JSONObject): PlayerConfigCloseStyle {
        val outside = json.optBoolean("outside", false)
        val onlyForCompanion = json.optBoolean("onlyForCompanion", false)
        val overlayMargin = json.optInt("overlayMargin", 0)
        // A missing position arrives as an empty string and is handed to PositionParser together
        // with TOP_LEFT.
        val position = PositionParser.parsePosition(json.optString("position"), Position.TOP_LEFT)
        // left and right stay nullable instead of defaulting to 0 like overlayMargin.
        val left = json.getIntOrNull("left")
        val right = json.getIntOrNull("right")

        return PlayerConfigCloseStyle(outside, onlyForCompanion, overlayMargin, position, left, right)
    }
}
