/*
 * Builds a label from JSON and returns null for null input; a missing "text" key yields an empty
 * string.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigLabel
import org.json.JSONObject

internal object PlayerConfigLabelParser {
    private const val STRING_TEXT: String = "text"

    fun process(obj: JSONObject?): PlayerConfigLabel? {
        if (obj != null) {
            // Any Throwable raised during construction is printed and turned into null instead of
            // being thrown.
            return try {
                PlayerConfigLabel(
                    text = obj.optString(STRING_TEXT, "")
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        return null
    }
}
