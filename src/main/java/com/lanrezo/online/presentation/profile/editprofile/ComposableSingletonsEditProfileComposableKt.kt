/*
 * Defines a reusable composable label for the edit profile screen's Done button. It is held in an
 * object so every use shares the same lambda, rendered as 18sp semibold text in the Inter font
 * family.
 */
package com.lanrezo.online.presentation.profile.editprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily

internal object ComposableSingletonsEditProfileComposableKt {
    // Label shown inside the edit profile "Done" button
    val doneButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Done",
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily
        )
    }
}
