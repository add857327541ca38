/*
 * Shows the comments page for a CommentsPage key, passing the entry's two view models and back
 * action to CommentsCompose.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanrezo.online.presentation.profile.comments.CommentPageViewModel
import com.lanrezo.online.presentation.profile.comments.CommentsCompose
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys

internal class CommentsPageNavEntry(
    private val commentPageViewModel: CommentPageViewModel,
    private val profileViewModel: ProfileViewModel,
    private val performBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: ProfileNavKeys.CommentsPage) {
        // Remembered so onBackPressed stays the same lambda across recompositions; a new one is
        // made only when performBack changes.
        val onBack = remember(performBack) { { performBack() } }
        CommentsCompose(
            commentPageViewModel = commentPageViewModel,
            profileViewModel = profileViewModel,
            onBackPressed = onBack
        )
    }
}
