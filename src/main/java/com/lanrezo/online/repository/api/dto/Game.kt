/*
 * Holds one game entry read from JSON; every property is nullable and defaults to null, so any key
 * may be missing.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's JSON adapter at build time.
 */
@JsonClass(generateAdapter = true)
data class Game(
    val provider: String? = null,
    val primaryImageUrl: String? = null,
    val url: String? = null,
    val shareUrl: String? = null,
    val id: String? = null,
    val secondaryImageUrl: String? = null,
    val title: String? = null,
    val ctaLabel: String? = null,
    val description: String? = null,
    val badge: String? = null,
    val theme: Theme? = null,
    val access: String? = null,
)
