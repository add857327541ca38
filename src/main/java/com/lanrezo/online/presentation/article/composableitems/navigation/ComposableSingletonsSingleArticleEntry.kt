/*
 * Renders the single-article toolbar logo as a decorative image. It uses the same resources and
 * layout as the article toolbar logo, so both toolbars show the logo at the same width and
 * spacing.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.lanrezo.online.R

/**
 * Mail Online logo shown in the single article toolbar.
 */
@Composable
internal fun SingleArticleEntryToolbarLogo() {
    // Width is applied after padding, so the grid_2 end padding sits outside the logo width rather
    // than eating into it.
    val logoModifier = Modifier
        .padding(end = dimensionResource(id = R.dimen.grid_2))
        .width(dimensionResource(id = R.dimen.mol_toolbar_m_width))
    val logoPainter = painterResource(id = R.drawable.mail_online)
    // Inside scaling keeps the drawable's aspect ratio and only ever scales it down, and the null
    // description hides it from screen readers.
    Image(
        painter = logoPainter,
        contentDescription = null,
        modifier = logoModifier,
        contentScale = ContentScale.Inside
    )
}
