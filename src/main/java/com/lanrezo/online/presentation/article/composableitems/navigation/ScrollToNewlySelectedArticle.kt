/*
 * Jumps the pager, without animation, to the first article of the new selection, found by equality
 * in articleList.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.compose.foundation.pager.PagerState

import com.lanrezo.online.presentation.home.pojo.ChannelItemData

internal suspend fun scrollToNewlySelectedArticle(
    pagerState: PagerState,
    articleList: List<ChannelItemData>,
    newlySelectedArticle: List<ChannelItemData>
) {
    // Throws when the selection list is empty.
    val idx = articleList.indexOf(newlySelectedArticle[0])
    pagerState.scrollToPage(idx)
}
