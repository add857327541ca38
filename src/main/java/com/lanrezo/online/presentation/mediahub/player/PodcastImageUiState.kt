/*
 * Holds the optional podcast artwork drawable as UI state, null by default.
 */
package com.lanrezo.online.presentation.mediahub.player

import android.graphics.drawable.Drawable

data class PodcastImageUiState(
    val podcastDrawable: Drawable? = null,
)
