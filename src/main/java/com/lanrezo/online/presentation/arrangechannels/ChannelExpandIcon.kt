/*
 * Shows a 24-size arrow icon that points up when expanded is true and down otherwise, tinted with
 * the iconNeutralDarker colour read from the current LocalFigmaColors.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
internal fun ChannelExpandIcon(expanded: Boolean) {
    Icon(
        painter = painterResource(
            id = if (expanded) R.drawable.arrow_up_24 else R.drawable.arrow_down_24
        ),
        contentDescription = "",
        tint = LocalFigmaColors.current.iconNeutralDarker
    )
}
