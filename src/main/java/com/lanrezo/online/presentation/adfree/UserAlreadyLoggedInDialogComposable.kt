/*
 * Entry point for the already-logged-in dialog. It wraps the content in a MaterialTheme and a
 * black Surface at 0.4 alpha, and passes the callback and the email in that order.
 */
package com.lanrezo.online.presentation.adfree

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun UserAlreadyLoggedInDialogComposable(
    email: String,
    action: (UserAlreadyLoggedInAction) -> (Unit)
) {
    MaterialTheme {
        Surface(color = Color.Black.copy(alpha = 0.4f)) {
            UserAlreadyLoggedInDialogContent(action, email)
        }
    }
}
