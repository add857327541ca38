/*
 * Describes one game entry with its images, links, texts, an optional theme and an access level
 * that must be set.
 */
package com.lanrezo.online.presentation.home.pojo

data class GameContent(
    val primaryImageUrl: String,
    val url: String,
    val shareUrl: String,
    val id: String,
    val provider: String,
    val secondaryImageUrl: String,
    val title: String,
    val ctaLabel: String,
    val description: String,
    val badge: String,
    val gameTheme: GameTheme?,
    val access : GameAccess
)
