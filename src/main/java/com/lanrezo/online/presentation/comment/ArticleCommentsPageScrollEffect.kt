package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.pager.PagerState

/**
 * Scrolls the pager to the page at [index].
 */
internal suspend fun scrollPagerToPage(
    pagerState: PagerState,
    index: Int,
) {
    // Jumps straight to the page, with no animation.
    pagerState.scrollToPage(index)
}
