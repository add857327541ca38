/*
 * Offsets and size default to zero; position is a plain String, not Position.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigSticky(
    val top: Int = 0,
    val left: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
    val size: Float = 0f,
    val position: String = ""
)
