/*
 * Holds optional resolve fields plus a game, all defaulting to null.
 */
package com.lanrezo.online.presentation.deeplink


data class GameResolveData(
    val shortName: String? = null,
    val title: String? = null,
    val isTopic: Boolean? = null,
    val game: Game? = null
)
