/*
 * Holds a composable lambda that draws the close drawable at 19 dp. It has no parameters, so every
 * caller gets the same icon.
 */
package com.lanrezo.online.presentation.home.views

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanrezo.online.R

/**
 * Stored as a top-level value so one lambda instance can be passed wherever an icon slot is
 * expected.
 */
val newContentBubbleCloseIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = "",
        modifier = Modifier.size(19.dp)
    )
}
