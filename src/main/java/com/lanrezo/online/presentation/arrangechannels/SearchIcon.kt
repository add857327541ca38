/*
 * Draws the ic_search_fav icon tinted with the iconNeutralGreyLight colour from the current
 * LocalFigmaColors.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
internal fun SearchIcon() {
    // The horizontal padding adds 6 dp on each side, so the icon takes 12 dp more width than its
    // drawable and keeps that gap from neighbouring content.
    Icon(
        painter = painterResource(id = R.drawable.ic_search_fav),
        contentDescription = "",
        modifier = Modifier.padding(horizontal = 6.dp),
        tint = LocalFigmaColors.current.iconNeutralGreyLight
    )
}
