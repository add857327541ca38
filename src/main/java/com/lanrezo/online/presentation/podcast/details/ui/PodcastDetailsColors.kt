/*
 * Groups the Compose colors for the podcast details screen's background, image container, title,
 * episode specs, share and play buttons, summary and episode list into a single immutable value.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import androidx.compose.ui.graphics.Color

/**
 * No parameter has a default, so callers must supply all 21 colors; as a data class, equal
 * palettes compare equal, and copy() can replace one color while keeping the other twenty.
 */
data class PodcastDetailsColors constructor(
    val podcastBackground:Color,
    val imageContainerBackgroundColor:Color,
    val imageContainerPlaceholderColor:Color,
    val titleTextColor:Color,
    val backNavigationIconColor:Color,
    val episodeSpecBulletColor:Color,
    val episodeSpecNumberTextColor:Color,
    val episodeSpecEpisodesTextColor:Color,
    val shareButtonBorderColor:Color,
    val shareButtonIconColor:Color,
    val shareButtonTextColor:Color,
    val podcastCategoryTextColor:Color,
    val readMoreTextColor:Color,
    val summaryTextColor:Color,
    val playButtonIconColor:Color,
    val playButtonTextColor:Color,
    val playButtonBackgroundColor:Color,
    val allEpisodesTitleTextColor:Color,
    val episodeCardItemText:Color,
    val episodeTimeStampTextColor:Color,
    val episodeTimeStampBulletColor:Color
)
