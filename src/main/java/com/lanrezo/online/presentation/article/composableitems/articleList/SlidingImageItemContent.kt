/*
 * Renders a list row holding a SlidingImageItem and gives it a callback through which it can
 * switch scrolling of the enclosing list off and back on.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.SlidingImageItem

@Composable
fun LazyItemScope.SlidingImageItemContent(
    item: ArticleItem,
    isScrollable: MutableState<Boolean>
) {
    val slidingImageItem = item as SlidingImageItem
    // remember keeps one lambda instance across recompositions; for example, the item reporting
    // true sets isScrollable to false.
    val userScrollEnabled = remember {
        {
            value: Boolean ->
            // The list is scrollable only while the item reports false
            isScrollable.value = !value
        }
    }
    slidingImageItem.Present(userScrollEnabled)
}
