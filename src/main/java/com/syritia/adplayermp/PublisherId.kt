/*
 * Wraps a publisher id string as its own type.
 */
package com.syritia.adplayermp

@JvmInline
internal value class PublisherId(
    val value: String
)
