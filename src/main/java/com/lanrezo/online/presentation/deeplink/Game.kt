/*
 * A game, with id, provider, url and access all optional and null by default.
 */
package com.lanrezo.online.presentation.deeplink

public data class Game(
    val id: String? = null,
    val provider: String? = null,
    val url: String? = null,
    val access: String? = null
)
