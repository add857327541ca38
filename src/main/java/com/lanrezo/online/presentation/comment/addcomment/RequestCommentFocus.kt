/*
 * Private suspend helper that requests focus through the supplied FocusRequester.
 */
package com.lanrezo.online.presentation.comment.addcomment

import androidx.compose.ui.focus.FocusRequester

private suspend fun requestCommentFocus(
    focesRequester: FocusRequester,
) {
    focesRequester.requestFocus()
}
