package com.syritia.adplayermp.player

/**
 * Information about the Player display area.
 */
data class PlayerDisplayData(
    val width: Int,
    val height: Int
)
