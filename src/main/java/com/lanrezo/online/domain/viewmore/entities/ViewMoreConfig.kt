/*
 * Holds view-more settings and builds them from a JSON object, filling in defaults for missing
 * keys.
 */
package com.lanrezo.online.domain.viewmore.entities

import com.lanrezo.online.presentation.utils.TextUtils
import org.json.JSONObject

data class ViewMoreConfig(
        val articleHeightLimit: Int,
        val autoExpand: Boolean,
        val button: String?,
        val buttonColour: String,
        val channelFilter: List<String>?) {

    companion object {
        @JvmStatic
        fun parseConfig(viewMore: JSONObject): ViewMoreConfig {
            val button = viewMore.optString("button")
            // An absent or unparseable articleHeightLimit falls back to 10000.
            val articleHeightLimit = viewMore.optInt("articleHeightLimit", 10000)
            val autoExpand = viewMore.optBoolean("autoExpand", false)

            // Button text that TextUtils reports as empty is stored as null rather than kept.
            val buttonAux = when (TextUtils.isEmpty(button)) {
                true -> null
                false -> button
            }
            val buttonColor = viewMore.optString("buttonColour", "0CAC0C")
            // channelFilter stays null when the key is absent or its value is not an array.
            val channelFilter = viewMore.optStringArray("channelFilter")

            return ViewMoreConfig(articleHeightLimit, autoExpand, buttonAux, buttonColor, channelFilter)
        }
    }
}
