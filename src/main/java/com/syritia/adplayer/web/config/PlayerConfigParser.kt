/*
 * Turns the raw player JSON into a PlayerConfig. Top-level flags and ids are read with fixed
 * defaults, and each nested section is passed to its own parser only when that key holds a JSON
 * object, so a missing section ends up null rather than empty. The playlist is the exception: it
 * is looked up by name inside the plugins array, not under a top-level key, and only the floating
 * section also receives the SdkConfig.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayer.utils.asSequence
import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayer.platform.logd
import com.syritia.adplayermp.web.config.PlayerConfig
import com.syritia.adplayermp.web.config.PlayerConfigAdConfig
import com.syritia.adplayermp.web.config.PlayerConfigCloseStyle
import com.syritia.adplayermp.web.config.PlayerConfigContent
import com.syritia.adplayermp.web.config.PlayerConfigFloating
import com.syritia.adplayermp.web.config.PlayerConfigLogo
import com.syritia.adplayermp.web.config.PlayerConfigMobile
import com.syritia.adplayermp.web.config.PlayerConfigPlaylist
import com.syritia.adplayermp.web.config.PlayerConfigSticky

import org.json.JSONObject

internal object PlayerConfigParser {

    /**
     * Log tag taken from the object's simple class name.
     */
    private val TAG = PlayerConfigParser::class.simpleName.toString()

    fun process(obj: JSONObject, config: SdkConfig): PlayerConfig {
        // Dumps the whole incoming JSON to the debug log before any field is read.
        logd(TAG, "rawConfig: $obj")
        // A missing or non-array "plugins" value becomes an empty sequence, so the search below
        // finds nothing and playlist stays null.
        val plugins = obj.optJSONArray("plugins")?.asSequence() ?: emptySequence()
        // The playlist settings come from the "config" of the plugin named "Playlist"
        val playlistConfig =
            plugins.filterIsInstance<JSONObject>()
                .find { it.optString("name") == "Playlist" }
                ?.optJSONObject("config")

        // Missing keys fall back to defaults: no close button, player type 0, and empty script id
        // and template type.
        return PlayerConfig(
            hasCloseButton = obj.optBoolean("closeButton", false),
            scriptId = obj.optString("scriptId", ""),
            playerType = obj.optInt("playerType", 0),
            templateType = obj.optString("templateType", ""),
            sticky = obj.optJSONObject("sticky")?.let { PlayerConfigStickyParser.process(it) },
            floating = obj.optJSONObject("floating")?.let {
                // Floating is the only section whose parsing also depends on the SDK-wide config.
                PlayerConfigFloatingParser.process(it, config)
            },
            preloader = null,
            closeStyle = obj.optJSONObject("closeButtonStyle")?.let {
                PlayerConfigCloseStyleParser.process(it)
            },
            playlist = playlistConfig?.let {
                // This can still yield null, because the playlist parser rejects a config without
                // a "src" value.
                PlayerConfigPlaylistParser.process(it)
            },
            content = obj.optJSONObject("content")?.let {
                PlayerConfigContentParser.process(it)
            },
            adConfig = obj.optJSONObject("adConfig")?.let {
                PlayerConfigAdConfigParser.process(it)
            },
            logo = obj.optJSONObject("logo")?.let {
                PlayerConfigLogoParser.process(it)
            },
            mobile = obj.optJSONObject("mobile")?.let {
                PlayerConfigMobileParser.process(it)
            },
        )
    }
}
