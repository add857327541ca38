/*
 * Maps position labels from the config to Position values.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.Position

object PositionParser {

    fun parsePosition(jsonStr: String, default: Position): Position {
        // Matching is exact and case-sensitive: "top-left" or any unlisted label returns the given
        // default.
        return when (jsonStr) {
            "Top-Left" -> Position.TOP_LEFT
            "Top" -> Position.TOP
            "Top-Right" -> Position.TOP_RIGHT
            "Bottom-Left" -> Position.BOTTOM_LEFT
            "Bottom-Right" -> Position.BOTTOM_RIGHT
            "Bottom" -> Position.BOTTOM
            else -> default
        }
    }
}
