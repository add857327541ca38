package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.lanrezo.online.R

/**
 * No-op content for slots that require a RowScope lambda but should render nothing.
 */
val emptyRowContent: @Composable RowScope.() -> Unit = {
}

// Back button that forwards the click to the hosting activity
val backNavigationButton: @Composable () -> Unit = {
    val context = LocalContext.current
    IconButton(
        onClick = {
            findActivity(context)?.onBackPressed()
        },
        content = backNavigationIcon
    )
}

/**
 * Declared after backNavigationButton but read only when that lambda composes, so top-level
 * initialisation order is not an issue.
 */
val backNavigationIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = "Back",
        tint = Color.White
    )
}
