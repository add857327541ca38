/*
 * Builds content info from JSON, yielding null unless a non-empty cmsId is present.
 */
package com.syritia.adplayer.web.config

import com.syritia.adplayermp.web.config.PlayerConfigContent
import org.json.JSONObject

internal object PlayerConfigContentParser {
    fun process(json: JSONObject?): PlayerConfigContent? {
        if (json == null) return null
        val cmsId = json.optString("cmsId")
        if (cmsId.isNullOrEmpty()) return null
        // cmsType is optional and becomes an empty string when absent.
        val cmsType = json.optString("cmsType")

        return PlayerConfigContent(cmsId, cmsType)
    }

}
