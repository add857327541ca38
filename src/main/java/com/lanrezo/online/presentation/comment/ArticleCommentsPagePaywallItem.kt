/*
 * Renders the comments-page paywall as a lazy-list item that stretches to at least the enclosing
 * box's maxHeight and fills its width, passing a placement id and gradient height to
 * FullScreenFentenoPaywallWithGradient.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.lanrezo.online.R
import com.lanrezo.online.presentation.games.gamesui.FullScreenFentenoPaywallWithGradient
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
internal fun LazyItemScope.ArticleCommentsPagePaywallItem(
    boxWithConstraintsScope: BoxWithConstraintsScope
) {
    // At least as tall as the available height, full width
    val modifier = Modifier
        .heightIn(min = boxWithConstraintsScope.maxHeight)
        .fillMaxWidth()

    // Read from the theme's composition local, so the background follows whichever
    // LocalFigmaColors value is provided above this composable.
    val borderLight = LocalFigmaColors.current.borderNeutralLight

    // The arguments are positional: the sized modifier with the background applied, the
    // MailPlusChat placement id, and the height from the chat_paywall_gradient_height dimension
    // resource.
    FullScreenFentenoPaywallWithGradient(
        modifier.background(borderLight),
        FentenoPlacement.MailPlusChat.id,
        dimensionResource(R.dimen.chat_paywall_gradient_height),
    )
}
