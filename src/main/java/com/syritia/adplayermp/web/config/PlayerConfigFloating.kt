/*
 * Immutable settings for a floating player: three on/off flags, a size, four margins and a corner
 * position, all with defaults.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigFloating(
    val resize: Boolean = false,
    val closeBtn: Boolean = false,
    val floatBottom: Boolean = false,
    val size: Float = 0f,
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
    val marginLeft: Int = 0,
    val marginRight: Int = 0,
    val position: Position = Position.BOTTOM_RIGHT
)
