/*
 * Wraps a placement id string so it cannot be mixed with other id strings.
 */
package com.syritia.adplayermp

@JvmInline
value class PlacementId(
    val value: String
)
