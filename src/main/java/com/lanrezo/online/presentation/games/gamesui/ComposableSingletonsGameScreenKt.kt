/*
 * Holds one reusable composable lambda that draws the back icon from a vector drawable, labelled
 * "Back Button" for accessibility and tinted with the light palette's neutral white text colour.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.FigmaColorsLight

internal object ComposableSingletonsGameScreenKt {
    internal val lambda: @Composable () -> Unit = {
        Icon(
            ImageVector.vectorResource(R.drawable.searchback_back),
            "Back Button",
            tint = FigmaColorsLight.textNeutralWhite,
        )
    }
}
