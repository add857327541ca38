/*
 * Bundles one game's identity, links, title, access and referring source into a single immutable
 * value that kotlinx.serialization can encode.
 */
package com.lanrezo.online.presentation.games.gamesui

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.pojo.GameAccess
import kotlinx.serialization.Serializable

/**
 * Every property type, including GameAccess and ReferringSource, needs a serializer for this
 * annotation to compile.
 */
@Serializable
data class GameScreenData(
    val id: String,
    val provider: String,
    val url: String,
    val shareUrl: String,
    val title: String,
    val access: GameAccess,
    val referringSource: ReferringSource
)
