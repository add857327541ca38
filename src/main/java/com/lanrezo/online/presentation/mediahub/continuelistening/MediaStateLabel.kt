/*
 * Defines the fixed set of badge states, each pairing a display string with a drawable resource
 * id.
 */
package com.lanrezo.online.presentation.mediahub.continuelistening

import androidx.annotation.DrawableRes
import com.lanrezo.online.R

sealed class MediaStateLabel(val text: String, @DrawableRes val icon: Int) {
    data object Resume : MediaStateLabel("Resume", R.drawable.ic_play_rounded)
    data object Completed : MediaStateLabel("Completed", R.drawable.ic_completed)
}
