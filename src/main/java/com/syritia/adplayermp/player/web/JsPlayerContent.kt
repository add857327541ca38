/*
 * Wraps one content id, which alone drives equality and hashing.
 */
package com.syritia.adplayermp.player.web

internal data class JsPlayerContent(
    val id: JsPlayerContentId,
) {

    override fun toString(): String =
        "JsPlayerContent(id=$id)"

}
