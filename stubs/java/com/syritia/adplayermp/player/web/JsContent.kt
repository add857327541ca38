// Stand-in for the AdPlayer SDK: how the web player's content string is read.
package com.syritia.adplayermp.player.web

import org.json.JSONObject

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalJsPlayerContentApi

/**
 * The web player sends the playing content as JSON, e.g. {"id":"abc"}.
 */
@ExperimentalJsPlayerContentApi
internal fun parseJsContentStr(contentStr: String): JsPlayerContent =
    JsPlayerContent(JsPlayerContentId(JSONObject(contentStr).getString("id")))
