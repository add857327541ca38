package com.lanrezo.online.domain.settings

import org.json.JSONArray

/**
 * Elements are read with optString, so non-string values compare by their text.
 */
private fun JSONArray.contains(item: String, ignoreCase: Boolean = false): Boolean {
    for (index in 0 until this.length())
        if (item.equals(this.optString(index), ignoreCase))
            return true
    return false
}
