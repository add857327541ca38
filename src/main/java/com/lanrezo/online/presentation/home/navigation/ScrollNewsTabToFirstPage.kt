package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.pager.PagerState

/**
 * Sets the scroll position of the news pager to the first page.
 *
 * See animateNewsTabToFirstPage for animated version.
 */
suspend fun scrollNewsTabToFirstPage(newsTabPagerState: PagerState) {
    // Jumps straight to page 0 without animating through the pages in between.
    newsTabPagerState.scrollToPage(page = 0)
}
