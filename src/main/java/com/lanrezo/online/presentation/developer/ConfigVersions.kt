/*
 * Groups three required integers for settings, privacy and ads.
 */
package com.lanrezo.online.presentation.developer

data class ConfigVersions(
    val settings: Int,
    val privacy: Int,
    val ads: Int
)
