/*
 * Builds playlist settings from a plugin config, requiring a source and defaulting every flag to
 * false.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigPlaylist

import org.json.JSONObject

internal object PlayerConfigPlaylistParser {

    fun process(json: JSONObject?): PlayerConfigPlaylist? {
        // A null config gives no playlist.
        if (json == null) return null

        val settings = json.optJSONObject("settings")
        val src = json.optString("src") ?: ""
        // With no source there is nothing to play, so the playlist is dropped.
        if (src.isEmpty()) return null
        // A missing "settings" object leaves all three flags false.
        val showEntryTitles = settings?.optBoolean("showEntryTitles", false) ?: false
        val infinite = settings?.optBoolean("infinite", false) ?: false
        val locateBelow = settings?.optBoolean("locateBelow", false) ?: false

        return PlayerConfigPlaylist(src, showEntryTitles, infinite, locateBelow)
    }
}
