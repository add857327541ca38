/*
 * Fills the top bar's row slot by passing the shared action list, which is also handed to each
 * article page, to SetupTopBarActions; the row scope is not used.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ArticleEntryTopBarContent (
    private val topBarActions: MutableState<List<ArticleBarAction>>
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    )
    {
        SetupTopBarActions(topBarActions = topBarActions)
    }
}
