/*
 * Builds the trailing actions for the article comments top bar as a RowScope composable lambda: a
 * share button and a read-later toggle, each followed by a spacer of composePadding width. Clicks
 * call the view model directly, and the bookmark icon is chosen from the isInReadLater flag of the
 * state passed in.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.views.MolShareButton
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Returns a lambda instead of emitting UI, so the caller can place it in any RowScope slot;
 * painterResource, getAttrColor and remember run only when that lambda is composed.
 */
internal fun articleCommentsTopBarActions(
    articleCommentsViewModel: ArticleCommentsViewModel,
    composePadding: Dp,
    articleViewModelState: ArticleCommentsUiState
): @Composable RowScope.() -> Unit = {
    // Share button
    // Click handler is remembered and recreated only when the view model instance changes
    MolShareButton(
        icon = painterResource(R.drawable.baseline_share_24),
        tint = getAttrColor(R.attr.primaryProfileForeground),
        color = LocalFigmaColors.current.borderNeutralGreyDark,
        onClick = remember(articleCommentsViewModel) { { articleCommentsViewModel.shareArticleComment() } }
    )

    Spacer(Modifier.width(composePadding))

    // Read Later button
    // Reading the state value here means toggling read-later recomposes with the other bookmark
    // drawable.
    val readLaterIconRes = if (articleViewModelState.isInReadLater) {
        R.drawable.baseline_bookmark_active
    } else {
        R.drawable.baseline_bookmark
    }
    MolShareButton(
        icon = painterResource(readLaterIconRes),
        tint = getAttrColor(R.attr.primaryProfileForeground),
        color = LocalFigmaColors.current.borderNeutralGreyDark,
        onClick = remember(articleCommentsViewModel) { { articleCommentsViewModel.toggleReadLater() } }
    )

    Spacer(Modifier.width(composePadding))
}
