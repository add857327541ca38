package com.syritia.adplayermp.player.web

/**
 * Content ID for player core.
 */
@JvmInline
value class JsPlayerContentId(val value: String) {

    /**
     * Wraps the raw value, so it prints as "JsPlayerContentId(value=abc)".
     */
    override fun toString(): String =
        "JsPlayerContentId(value=$value)"
}
