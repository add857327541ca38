package com.lanrezo.online.domain.viewmore.entities

import org.json.JSONObject

/**
 * Reads the JSON array under the key as a list of strings, in array order, or returns null when no
 * array is present.
 */
fun JSONObject.optStringArray(key: String): List<String>? {
    val jsonArray = optJSONArray(key)

    if(jsonArray != null)
        return buildList { repeat(jsonArray.length()) { this += jsonArray.getString(it) } }

    return null
}
