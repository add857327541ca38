package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * An article item that draws itself through one of the Present overloads; each one draws nothing by default.
 */
interface ArticleItem {

    /**
     * Each overload has an empty body, so an item draws something only through the overload it
     * overrides.
     */
    @Composable
    fun Present() {}

    @Composable
    fun Present(listState: LazyListState, index: Int, isPaywalled: Boolean) {}

    @Composable
    fun Present(modifier: Modifier) {}

    @Composable
    fun Present(onPressed: (Boolean) -> Unit) {}

    @Composable
    fun Present(text: String?) {}
}
