package com.lanrezo.online.presentation.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Label of the tooltip's text button
val channelTooltipLambda: @Composable RowScope.() -> Unit = {
    Text(
        "View Channels",
        fontSize = 14.sp,
        fontWeight = FontWeight.W600
    )
}
