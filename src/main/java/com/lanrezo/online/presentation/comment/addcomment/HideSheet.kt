/*
 * Wraps SheetState.hide() in a private suspend extension, so callers must run it inside a
 * coroutine.
 */
package com.lanrezo.online.presentation.comment.addcomment

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
private suspend fun SheetState.hideSheet() {
    hide()
}
