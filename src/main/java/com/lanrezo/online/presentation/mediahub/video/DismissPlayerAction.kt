/*
 * Wraps a dismiss callback so a row of player controls can show the shared dismiss control.
 */
package com.lanrezo.online.presentation.mediahub.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.mediahub.podcast.DismissPlayerComposable

class DismissPlayerAction(private val dismissCallback: () -> Unit) {
    @Composable
    fun RowScope.invoke() {
        DismissPlayerComposable(dismissCallback = dismissCallback)
    }
}
