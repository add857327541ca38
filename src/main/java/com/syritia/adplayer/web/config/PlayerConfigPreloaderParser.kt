/*
 * Reads preloader link, type and click-through URL from JSON, all as strings that default to
 * empty.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigPreloader

import org.json.JSONObject

internal object PlayerConfigPreloaderParser {

    private const val STRING_LINK = "link"

    private const val STRING_TYPE = "type"

    /**
     * The click-through key is accepted in two spellings.
     */
    private const val STRING_CLICK_THROUGH_1 = "clickthrough"

    private const val STRING_CLICK_THROUGH_2 = "clickThrough"

    fun process(obj: JSONObject?): PlayerConfigPreloader? {
        var preloader: PlayerConfigPreloader? = null
        obj?.let {
            // Any exception while reading is printed and swallowed, so the method returns null
            // instead of throwing.
            try {
                val clickthrough = it.optString(STRING_CLICK_THROUGH_1, "")
                val clickThrough = it.optString(STRING_CLICK_THROUGH_2, "")
                val link = it.optString(STRING_LINK, "")
                val type = it.optString(STRING_TYPE, "")
                // The lowercase spelling wins when it is non-empty, otherwise the camel-case one
                // is used: with only "clickThrough" set to "x", the result holds "x".
                preloader = PlayerConfigPreloader(
                    link, type, if (clickthrough.isEmpty()) clickThrough else clickthrough
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return preloader
    }
}
