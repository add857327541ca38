/*
 * A composable label with fixed text for linking a subscription, in centered 16sp semibold type.
 * It is an extension on RowScope, so it can only be called inside a Row.
 */
package com.lanrezo.online.presentation.premium

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.LinkSubscriptionLabel() {
    Text(
        text = "Link my subscription",
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
}
