/*
 * Fixed dimensions for game cards, grouped by Large, Medium and Small size, each with a Phone and
 * a Tablet variant; callers pick one object and read its width, padding and corner radius.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class GameCardSize(
    val width: Dp,
    val padding: Dp,
    val roundedCornerSize: Dp,
) {
    /**
     * Large, Medium and Small are plain namespaces, not subtypes; only the six nested Phone and
     * Tablet objects extend GameCardSize, so an exhaustive when lists those six.
     */
    data object Large {
        data object Phone : GameCardSize(width = 290.dp, padding = 24.dp, roundedCornerSize = 16.dp)
        data object Tablet : GameCardSize(width = 310.dp, padding = 24.dp, roundedCornerSize = 16.dp)
    }

    data object Medium {
        data object Phone : GameCardSize(width = 171.dp, padding = 12.dp, roundedCornerSize = 8.dp)
        data object Tablet : GameCardSize(width = 250.dp, padding = 16.dp, roundedCornerSize = 8.dp)
    }

    data object Small {
        data object Phone : GameCardSize(width = 181.dp, padding = 12.dp, roundedCornerSize = 8.dp)
        data object Tablet : GameCardSize(width = 218.dp, padding = 12.dp, roundedCornerSize = 8.dp)
    }
}
