package com.lanrezo.online.presentation.home.navigation

import androidx.compose.foundation.pager.PagerState

/**
 * Animates the news pager to the first page.
 *
 * See scrollNewsTabToFirstPage for the non-animated scroll.
 */
suspend fun animateNewsTabToFirstPage(newsTabPagerState: PagerState) {
    // Suspends until the animation ends; cancelling the calling coroutine stops it partway.
    newsTabPagerState.animateScrollToPage(page = 0)
}
