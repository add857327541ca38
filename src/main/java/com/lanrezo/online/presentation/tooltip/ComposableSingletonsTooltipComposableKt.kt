/*
 * Holds one reusable composable lambda that draws the tooltip close icon, tinted through
 * getAttrColor from the theme attribute R.attr.w40 so it follows the active theme.
 */
package com.lanrezo.online.presentation.tooltip

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.getAttrColor

internal object ComposableSingletonsTooltipComposableKt {
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close tooltip",
            tint = getAttrColor(R.attr.w40)
        )
    }
}
