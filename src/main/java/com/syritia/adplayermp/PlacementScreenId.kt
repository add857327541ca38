/*
 * Wraps a placement screen id string as its own type.
 */
package com.syritia.adplayermp

@JvmInline
internal value class PlacementScreenId(
    val value: String
)
