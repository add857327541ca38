/*
 * Holds the player's podcast image; the drawable is mutable and starts as null.
 */
package com.lanrezo.online.presentation.podcast.player

import android.graphics.drawable.Drawable

data class PodcastImageUiState(
    var podcastDrawable: Drawable? = null
)
